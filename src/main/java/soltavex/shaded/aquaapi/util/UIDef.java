package soltavex.shaded.aquaapi.util;

/**
 * A UI layout read from a config: the number of rows, the title, and one Data per filled slot.
 */
public class UIDef {
    private final int rows;
    private final Text title;
    private final Data[] data;

    protected UIDef(int rows, Text title, Data[] data) {
        this.rows = rows;
        this.title = title;
        this.data = data;
    }

    public static UIDef of(int rows, Text title, Data... data) {
        return new UIDef(rows, title, data);
    }

    public int getRows() {
        return rows;
    }

    public Text getTitle() {
        return title;
    }

    public Data[] getData() {
        return data;
    }

    /**
     * One slot: its index, the item, and the name and lore lines shown on it.
     */
    public static class Data {
        private final int index;
        private final ParsedItemStack item;
        private final Text name;
        private final Text[] lore;

        protected Data(int index, ParsedItemStack item, Text name, Text[] lore) {
            this.index = index;
            this.item = item;
            this.name = name;
            this.lore = lore;
        }

        public static Data of(int index, ParsedItemStack item, Text name, Text... lore) {
            return new Data(index, item, name, lore);
        }

        public int getIndex() {
            return index;
        }

        public ParsedItemStack getItem() {
            return item;
        }

        public Text getName() {
            return name;
        }

        public Text[] getLore() {
            return lore;
        }
    }
}
