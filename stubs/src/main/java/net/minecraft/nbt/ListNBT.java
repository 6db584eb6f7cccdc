// Stand-in for the host (Minecraft 1.16.5): a list of tags that all have one type.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListNBT extends CollectionNBT<INBT> {
    private final List<INBT> list;
    private byte tagType;

    public ListNBT() {
        this(new ArrayList<>(), (byte) 0);
    }

    ListNBT(List<INBT> list, byte tagType) {
        this.list = list;
        this.tagType = tagType;
    }

    public byte func_74732_a() {
        return 9;
    }

    public byte func_230528_d__() {
        return tagType;
    }

    public ListNBT func_74737_b() {
        List<INBT> copy = new ArrayList<>();
        for (INBT tag : list) {
            copy.add(tag.func_74737_b());
        }
        return new ListNBT(copy, tagType);
    }

    private void checkType(INBT tag) {
        if (tag.func_74732_a() == 0) {
            throw new UnsupportedOperationException("Invalid end tag in list");
        }
        if (tagType == 0) {
            tagType = tag.func_74732_a();
        } else if (tagType != tag.func_74732_a()) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.func_74732_a() + " to list of " + tagType);
        }
    }

    @Override
    public INBT get(int index) {
        return list.get(index);
    }

    @Override
    public INBT set(int index, INBT tag) {
        INBT old = list.get(index);
        // Clearing the type of a one-element list lets set swap its only tag for a tag of another
        // type; the host's ListNBT keeps the type and throws UnsupportedOperationException
        // instead.
        if (list.size() == 1) {
            tagType = 0;
        }
        checkType(tag);
        list.set(index, tag);
        return old;
    }

    @Override
    public void add(int index, INBT tag) {
        checkType(tag);
        list.add(index, tag);
    }

    @Override
    public INBT remove(int index) {
        INBT old = list.remove(index);
        if (list.isEmpty()) {
            tagType = 0;
        }
        return old;
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public void clear() {
        list.clear();
        tagType = 0;
    }

    public String func_150307_f(int index) {
        if (index < 0 || index >= list.size()) {
            return "";
        }
        INBT tag = list.get(index);
        return tag instanceof StringNBT ? tag.func_150285_a_() : tag.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ListNBT && list.equals(((ListNBT) o).list);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(list.get(i));
        }
        return sb.append(']').toString();
    }
}
