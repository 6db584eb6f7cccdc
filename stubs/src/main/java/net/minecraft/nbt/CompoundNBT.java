// Stand-in for the host (Minecraft 1.16.5): named tags in insertion order; toString() writes SNBT.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * Tags are held in a LinkedHashMap, so key order, copies and the SNBT text follow insertion order;
 * the game keeps them in a HashMap, so its order and text can differ for the same tags.
 */
public class CompoundNBT implements INBT {
    private static final Pattern PLAIN_KEY = Pattern.compile("[A-Za-z0-9._+-]+");

    private final Map<String, INBT> tagMap;

    public CompoundNBT() {
        this(new LinkedHashMap<>());
    }

    protected CompoundNBT(Map<String, INBT> map) {
        this.tagMap = map;
    }

    public byte func_74732_a() {
        return 10;
    }

    public CompoundNBT func_74737_b() {
        Map<String, INBT> copy = new LinkedHashMap<>();
        for (Map.Entry<String, INBT> e : tagMap.entrySet()) {
            copy.put(e.getKey(), e.getValue().func_74737_b());
        }
        return new CompoundNBT(copy);
    }

    // --- writing ---

    public INBT func_218657_a(String key, INBT value) {
        if (value == null) {
            throw new IllegalArgumentException("Invalid null NBT value with key " + key);
        }
        return tagMap.put(key, value);
    }

    public void func_74774_a(String key, byte value) {
        tagMap.put(key, ByteNBT.valueOf(value));
    }

    public void func_74777_a(String key, short value) {
        tagMap.put(key, ShortNBT.valueOf(value));
    }

    public void func_74768_a(String key, int value) {
        tagMap.put(key, IntNBT.valueOf(value));
    }

    public void func_74772_a(String key, long value) {
        tagMap.put(key, LongNBT.valueOf(value));
    }

    /** Stores the UUID as an int array of four (most significant first). */
    public void func_186854_a(String key, UUID value) {
        long most = value.getMostSignificantBits();
        long least = value.getLeastSignificantBits();
        tagMap.put(key, new IntArrayNBT(new int[]{(int) (most >> 32), (int) most, (int) (least >> 32), (int) least}));
    }

    public UUID func_186857_a(String key) {
        int[] ints = func_74759_k(key);
        if (ints.length != 4) {
            throw new IllegalArgumentException("Expected UUID-Array to be of length 4, but found " + ints.length + ".");
        }
        return new UUID((long) ints[0] << 32 | (ints[1] & 0xFFFFFFFFL), (long) ints[2] << 32 | (ints[3] & 0xFFFFFFFFL));
    }

    public void func_74776_a(String key, float value) {
        tagMap.put(key, FloatNBT.valueOf(value));
    }

    public void func_74780_a(String key, double value) {
        tagMap.put(key, DoubleNBT.valueOf(value));
    }

    public void func_74778_a(String key, String value) {
        tagMap.put(key, StringNBT.func_229705_a_(value));
    }

    public void func_74773_a(String key, byte[] value) {
        tagMap.put(key, new ByteArrayNBT(value));
    }

    public void func_74783_a(String key, int[] value) {
        tagMap.put(key, new IntArrayNBT(value));
    }

    public void func_202168_c(String key, List<Long> value) {
        tagMap.put(key, new LongArrayNBT(value));
    }

    public void func_74757_a(String key, boolean value) {
        tagMap.put(key, ByteNBT.valueOf((byte) (value ? 1 : 0)));
    }

    // --- reading ---

    public byte func_150299_b(String key) {
        INBT tag = tagMap.get(key);
        return tag == null ? 0 : tag.func_74732_a();
    }

    public boolean func_74764_b(String key) {
        return tagMap.containsKey(key);
    }

    /** Type 99 matches any number tag. */
    public boolean func_150297_b(String key, int type) {
        int id = func_150299_b(key);
        if (id == type) {
            return true;
        }
        return type == 99 && id >= 1 && id <= 6;
    }

    private NumberNBT number(String key) {
        INBT tag = tagMap.get(key);
        return tag instanceof NumberNBT ? (NumberNBT) tag : null;
    }

    public byte func_74771_c(String key) {
        NumberNBT n = number(key);
        return n == null ? 0 : n.func_150290_f();
    }

    public int func_74762_e(String key) {
        NumberNBT n = number(key);
        return n == null ? 0 : n.func_150287_d();
    }

    public boolean func_74767_n(String key) {
        return func_74771_c(key) != 0;
    }

    public String func_74779_i(String key) {
        INBT tag = tagMap.get(key);
        return tag instanceof StringNBT ? tag.func_150285_a_() : "";
    }

    public int[] func_74759_k(String key) {
        INBT tag = tagMap.get(key);
        return tag instanceof IntArrayNBT ? ((IntArrayNBT) tag).func_150302_c() : new int[0];
    }

    public CompoundNBT func_74775_l(String key) {
        INBT tag = tagMap.get(key);
        return tag instanceof CompoundNBT ? (CompoundNBT) tag : new CompoundNBT();
    }

    /** The list under key when its elements have the given type (or it is empty), else a new empty list. */
    public ListNBT func_150295_c(String key, int type) {
        INBT tag = tagMap.get(key);
        if (tag instanceof ListNBT) {
            ListNBT list = (ListNBT) tag;
            if (list.isEmpty() || list.func_230528_d__() == type) {
                return list;
            }
        }
        return new ListNBT();
    }

    public void func_82580_o(String key) {
        tagMap.remove(key);
    }

    public Set<String> func_150296_c() {
        return tagMap.keySet();
    }

    /** Copies every tag of other into this one, merging nested compounds. */
    public CompoundNBT func_197643_a(CompoundNBT other) {
        for (Map.Entry<String, INBT> e : other.tagMap.entrySet()) {
            INBT value = e.getValue();
            INBT mine = tagMap.get(e.getKey());
            if (value instanceof CompoundNBT && mine instanceof CompoundNBT) {
                ((CompoundNBT) mine).func_197643_a((CompoundNBT) value);
            } else {
                tagMap.put(e.getKey(), value.func_74737_b());
            }
        }
        return this;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CompoundNBT && tagMap.equals(((CompoundNBT) o).tagMap);
    }

    @Override
    public int hashCode() {
        return tagMap.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        for (Map.Entry<String, INBT> e : tagMap.entrySet()) {
            if (sb.length() > 1) {
                sb.append(',');
            }
            String key = e.getKey();
            sb.append(PLAIN_KEY.matcher(key).matches() ? key : StringNBT.quote(key)).append(':').append(e.getValue());
        }
        return sb.append('}').toString();
    }
}
