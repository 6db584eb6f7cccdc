// Stand-in for the host (Pixelmon): a player's party, six slots that are empty (null) or hold a Pokémon.
package com.pixelmonmod.pixelmon.api.storage;

import com.pixelmonmod.pixelmon.api.pokemon.Pokemon;

import java.util.UUID;

public class PlayerPartyStorage {
    public static final int PARTY_SIZE = 6;

    private final UUID uuid;
    private final Pokemon[] party = new Pokemon[PARTY_SIZE];

    public PlayerPartyStorage(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUUID() {
        return uuid;
    }

    /** The Pokémon in the slot, or null for an empty slot or a slot outside 0..5. */
    public Pokemon get(int slot) {
        if (slot < 0 || slot >= PARTY_SIZE) {
            return null;
        }
        return party[slot];
    }

    /** The six slots in order, empty ones null. */
    public Pokemon[] getAll() {
        return party.clone();
    }

    /** Puts the Pokémon in the first empty slot; false when the party is full. */
    public boolean add(Pokemon pokemon) {
        for (int i = 0; i < PARTY_SIZE; i++) {
            if (party[i] == null) {
                party[i] = pokemon;
                return true;
            }
        }
        return false;
    }

    /** Puts the Pokémon (or null to empty it) in the slot. */
    public void set(int slot, Pokemon pokemon) {
        if (slot < 0 || slot >= PARTY_SIZE) {
            throw new IndexOutOfBoundsException("Party slot " + slot);
        }
        party[slot] = pokemon;
    }
}
