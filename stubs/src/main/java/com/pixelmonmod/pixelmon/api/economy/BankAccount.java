// Stand-in for the host (Pixelmon): a player's bank account.
package com.pixelmonmod.pixelmon.api.economy;

import java.math.BigDecimal;
import java.util.UUID;

public interface BankAccount {

    UUID getIdentifier();

    BigDecimal getBalance();

    void setBalance(BigDecimal balance);

    /** Adds the amount; returns true. */
    boolean add(double amount);

    /** Takes the amount when the balance covers it and returns true; otherwise changes nothing and returns false. */
    boolean take(double amount);
}
