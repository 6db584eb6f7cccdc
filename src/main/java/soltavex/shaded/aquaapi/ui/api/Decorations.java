/*
 * Holds a UI's decoration entries, slot index to item text, with the page class name they belong
 * to, and turns them into buttons on demand. getButtons builds its set once and caches it until
 * setChanged clears it; setDecorations and setNbt don't clear it, so call setChanged after them.
 * In nbt mode each value is parsed as stack NBT text and shown as-is, otherwise it becomes a
 * Decoration from a registry name. The classpath also serves as both names, and the UUID is random
 * per instance and cannot be replaced.
 */
package soltavex.shaded.aquaapi.ui.api;

import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.JsonToNBT;

import soltavex.shaded.aquaapi.AtlantisLogger;
import soltavex.shaded.aquaapi.file.datatypes.NamedData;

/**
 * Holds the decoration items of a UI page, keyed by slot index, as read from a UI definition file.
 */
public class Decorations implements NamedData {

	// Fields //
	private String classpath;
	private boolean nbt = false;
	private Map<Integer, String> decorations;
	private transient Set<Button> createdDecorations = null;
	private transient Class<? extends Page> clazz = null;
	private final transient UUID uuid = UUID.randomUUID();

	// Constructors //
	public Decorations() {}

	public Decorations(String uiClasspath) {
		this(uiClasspath, Maps.newHashMap());
	}

	public Decorations(String uiClasspath, Map<Integer, String> decorations) {
		this.classpath = uiClasspath;
		this.decorations = decorations;
	}

	public void setChanged() {
		this.createdDecorations = null;
	}

	public String getClasspath() {
		return classpath;
	}

	public Map<Integer, String> getDecorations() {
		return decorations;
	}

	public boolean isNbt() {
		return nbt;
	}

	public void setClasspath(String classpath) {
		this.classpath = classpath;
	}

	public void setDecorations(Map<Integer, String> decorations) {
		this.decorations = decorations;
	}

	public void setNbt(boolean nbt) {
		this.nbt = nbt;
	}

	/**
	 * Loads and caches the class by name. On failure it logs and returns null, and because clazz
	 * stays null it tries again on the next call. The cast is unchecked, so a class that isn't a
	 * Page only fails where it is used.
	 */
	public Class<? extends Page> getClassDef() {
		if (clazz == null) {
			try {
				clazz = (Class<? extends Page>) Class.forName(classpath);
			} catch (Exception e) {
				AtlantisLogger.error("Failed to read UIDef for classpath " + classpath);
				e.printStackTrace();
			}
		}

		return clazz;
	}

	public Set<Button> getButtons() {
		if (createdDecorations == null) {
			createdDecorations = Sets.newHashSet();
			for (Map.Entry<Integer, String> entry : decorations.entrySet()) {
				if (this.nbt) {
					try {
						// Splitting on spaces and rejoining drops leading and trailing spaces but
						// keeps inner runs: "  a b" becomes "a b".
						String[] parts = entry.getValue().split(" ");

						StringBuilder joined = new StringBuilder();

						for (int i = 0; i < parts.length; i++) {
							if (joined.length() > 0) joined.append(" ");
							joined.append(parts[i]);
						}

						CompoundNBT nbt = JsonToNBT.func_180713_a(joined.toString());
						ItemStack stack = ItemStack.func_199557_a(nbt);

						createdDecorations.add(Button.builder().setItem(stack).setIndex(entry.getKey())
								.setStackOverride(true).build());
					} catch (Exception e) {
						AtlantisLogger.error("Failed to read decoration in UI def file! " + classpath + " - " + entry);
						e.printStackTrace();
					}
				} else {
					createdDecorations.add(Decoration.from(entry));
				}
			}
		}

		return this.createdDecorations;
	}

	@Override
	public UUID getUUID() {
		return this.uuid;
	}

	@Override
	public void setUUID(UUID uuid) {};

	@Override
	public String getUniqueName() {
		return classpath;
	}

	@Override
	public String getName() {
		return classpath;
	}

	@Override
	public void setName(String name) {
		this.classpath = name;
	}
}
