/*
 * Reads and changes a player's Pixelmon bank balance through BankAccountProxy, finding the account
 * either from a ServerPlayerEntity or from a UUID. Every method first checks that the "pixelmon"
 * mod is loaded and otherwise only logs. The add and subtract wrappers both route into
 * changePixelmonCurrency, which picks between add and take by the sign of the amount.
 */
package soltavex.shibapi.api.pixelmon;

import com.pixelmonmod.pixelmon.api.economy.BankAccount;
import com.pixelmonmod.pixelmon.api.economy.BankAccountProxy;

import java.math.BigDecimal;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.MathHelper;

import soltavex.shibapi.Shibapi;
import soltavex.shibapi.api.util.ModHelper;

public class PixelmonEconomyHelper {

    /**
     * Returns the account balance, or -1 when the mod is absent or the player has no account, so
     * callers must test for the negative value rather than for null. When the mod is absent both
     * log lines are written, because the else branch falls through to the final log.
     */
    public static BigDecimal getPixelmonCurrency(ServerPlayerEntity player) {
        if (ModHelper.isModLoaded("pixelmon")) {
            Optional<? extends BankAccount> acc = BankAccountProxy.getBankAccount(player);
            if (acc.isPresent())
                return acc.get().getBalance();
        } else {
            Shibapi.LOGGER.info("Pixelmon not loaded, skipping...");
        }
        Shibapi.LOGGER.info("No pixelmon bank account found for player: " + player.func_200200_C_());
        return BigDecimal.ONE.negate();
    }

    /**
     * Same lookup, -1 result and double logging as the player overload, but the account is found
     * by UUID.
     */
    public static BigDecimal getPixelmonCurrency(UUID playerUUID) {
        if (ModHelper.isModLoaded("pixelmon")) {
            Optional<? extends BankAccount> acc = BankAccountProxy.getBankAccount(playerUUID);
            if (acc.isPresent())
                return acc.get().getBalance();
        } else {
            Shibapi.LOGGER.info("Pixelmon not loaded, skipping...");
        }
        Shibapi.LOGGER.info("No pixelmon bank account found for player: " + playerUUID);
        return BigDecimal.ONE.negate();
    }

    public static void changePixelmonCurrency(ServerPlayerEntity player, Integer value) {
        if (ModHelper.isModLoaded("pixelmon")) {
            Optional<? extends BankAccount> acc = BankAccountProxy.getBankAccount(player);
            acc.ifPresent(pixelmonBankAccount -> {
                // Only strictly positive amounts are added; zero and negatives go to take, so 0
                // reaches take rather than add. A null value throws NullPointerException here when
                // it is unboxed.
                if (value > 0) {
                    pixelmonBankAccount.add(value);
                } else {
                    pixelmonBankAccount.take(MathHelper.func_76130_a(value));
                }
            });
        } else {
            Shibapi.LOGGER.info("Pixelmon not loaded, skipping...");
        }
    }

    public static void changePixelmonCurrency(UUID playerUUID, Integer value) {
        if (ModHelper.isModLoaded("pixelmon")) {
            Optional<? extends BankAccount> acc = BankAccountProxy.getBankAccount(playerUUID);
            acc.ifPresent(pixelmonBankAccount -> {
                if (value > 0) {
                    pixelmonBankAccount.add(value);
                } else {
                    pixelmonBankAccount.take(MathHelper.func_76130_a(value));
                }
            });
        } else {
            Shibapi.LOGGER.info("Pixelmon not loaded, skipping...");
        }
    }

    public static void addPixelmonCurrency(ServerPlayerEntity player, Integer value) {
        changePixelmonCurrency(player, value);
    }

    public static void addPixelmonCurrency(UUID playerUUID, Integer value) {
        changePixelmonCurrency(playerUUID, value);
    }

    public static void subtractPixelmonCurrency(ServerPlayerEntity player, Integer value) {
        // Negates before delegating, so subtracting 5 becomes a change of -5 and reaches take,
        // while subtracting -5 becomes +5 and is added.
        changePixelmonCurrency(player, -value);
    }

    public static void subtractPixelmonCurrency(UUID playerUUID, Integer value) {
        changePixelmonCurrency(playerUUID, -value);
    }
}
