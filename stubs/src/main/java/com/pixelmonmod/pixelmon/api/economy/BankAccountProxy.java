// Stand-in for the host (Pixelmon): bank accounts by player UUID, kept in memory. An account exists once
// getOrCreate made it (the stand-in Pixelmon does that for each player who logs in), starting at 0.
package com.pixelmonmod.pixelmon.api.economy;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.entity.player.ServerPlayerEntity;

/**
 * Keeps accounts in a static concurrent map keyed by UUID, so lookups never create an account.
 * Each account locks itself for balance reads and changes, and take refuses any amount above the
 * balance.
 */
public class BankAccountProxy {
    private static final Map<UUID, Account> ACCOUNTS = new ConcurrentHashMap<>();

    public static Optional<? extends BankAccount> getBankAccount(ServerPlayerEntity player) {
        return getBankAccount(player.func_110124_au());
    }

    public static Optional<? extends BankAccount> getBankAccount(UUID uuid) {
        return Optional.ofNullable(ACCOUNTS.get(uuid));
    }

    public static BankAccount getOrCreate(UUID uuid) {
        return ACCOUNTS.computeIfAbsent(uuid, Account::new);
    }

    private static final class Account implements BankAccount {
        private final UUID uuid;
        private BigDecimal balance = BigDecimal.ZERO;

        Account(UUID uuid) {
            this.uuid = uuid;
        }

        @Override
        public UUID getIdentifier() {
            return uuid;
        }

        @Override
        public synchronized BigDecimal getBalance() {
            return balance;
        }

        @Override
        public synchronized void setBalance(BigDecimal balance) {
            this.balance = balance;
        }

        @Override
        public synchronized boolean add(double amount) {
            balance = balance.add(decimal(amount));
            return true;
        }

        @Override
        public synchronized boolean take(double amount) {
            BigDecimal value = decimal(amount);
            if (balance.compareTo(value) < 0) {
                return false;
            }
            balance = balance.subtract(value);
            return true;
        }

        /** Whole amounts stay whole (25, not 25.0). */
        private static BigDecimal decimal(double amount) {
            return amount == Math.rint(amount) && Math.abs(amount) < 1e15 ? BigDecimal.valueOf((long) amount) : BigDecimal.valueOf(amount);
        }
    }
}
