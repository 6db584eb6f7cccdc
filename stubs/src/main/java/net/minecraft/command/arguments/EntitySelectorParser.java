// Stand-in for the host (Minecraft 1.16.5): reads a target selector ("@a", "@p[name=Steve,limit=1]", ...) or a player name or UUID.
package net.minecraft.command.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.Locale;
import java.util.UUID;

/**
 * Reads Minecraft's selector syntax but knows only the name, limit and sort options, so any other
 * option, such as type or distance, fails as unknown.
 */
public class EntitySelectorParser {
    private static final SimpleCommandExceptionType INVALID_NAME_OR_UUID = new SimpleCommandExceptionType(new LiteralMessage("Invalid name or UUID"));
    private static final SimpleCommandExceptionType SELECTORS_NOT_ALLOWED = new SimpleCommandExceptionType(new LiteralMessage("Selector not allowed"));
    private static final SimpleCommandExceptionType MISSING_SELECTOR_TYPE = new SimpleCommandExceptionType(new LiteralMessage("Missing selector type"));
    private static final DynamicCommandExceptionType UNKNOWN_SELECTOR_TYPE = new DynamicCommandExceptionType(t -> new LiteralMessage("Unknown selector type '" + t + "'"));
    private static final DynamicCommandExceptionType UNKNOWN_OPTION = new DynamicCommandExceptionType(o -> new LiteralMessage("Unknown option '" + o + "'"));
    private static final DynamicCommandExceptionType EXPECTED_VALUE = new DynamicCommandExceptionType(o -> new LiteralMessage("Expected value for option '" + o + "'"));
    private static final SimpleCommandExceptionType EXPECTED_END_OF_OPTIONS = new SimpleCommandExceptionType(new LiteralMessage("Expected end of options"));
    private static final SimpleCommandExceptionType LIMIT_TOO_SMALL = new SimpleCommandExceptionType(new LiteralMessage("Limit must be at least 1"));
    private static final DynamicCommandExceptionType INVALID_SORT = new DynamicCommandExceptionType(s -> new LiteralMessage("Invalid or unknown sort type '" + s + "'"));

    private final StringReader reader;
    private final boolean allowSelectors;

    public EntitySelectorParser(StringReader reader) {
        this(reader, true);
    }

    public EntitySelectorParser(StringReader reader, boolean allowSelectors) {
        this.reader = reader;
        this.allowSelectors = allowSelectors;
    }

    /** parse */
    public EntitySelector func_201345_m() throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            if (!allowSelectors) {
                throw SELECTORS_NOT_ALLOWED.createWithContext(reader);
            }
            reader.skip();
            return parseSelector(start);
        }
        return parseNameOrUuid(start);
    }

    private EntitySelector parseSelector(int start) throws CommandSyntaxException {
        if (!reader.canRead()) {
            throw MISSING_SELECTOR_TYPE.createWithContext(reader);
        }
        char type = reader.read();
        boolean self = false;
        int limit = Integer.MAX_VALUE;
        EntitySelector.Sort sort = EntitySelector.Sort.ARBITRARY;
        switch (type) {
            case 'p':
                limit = 1;
                sort = EntitySelector.Sort.NEAREST;
                break;
            case 'r':
                limit = 1;
                sort = EntitySelector.Sort.RANDOM;
                break;
            case 's':
                self = true;
                limit = 1;
                break;
            case 'a':
            case 'e':
                break;
            default:
                reader.setCursor(start);
                throw UNKNOWN_SELECTOR_TYPE.createWithContext(reader, "@" + type);
        }
        String nameFilter = null;
        boolean nameNegated = false;
        if (reader.canRead() && reader.peek() == '[') {
            reader.skip();
            reader.skipWhitespace();
            while (reader.canRead() && reader.peek() != ']') {
                int optionStart = reader.getCursor();
                String option = reader.readString();
                reader.skipWhitespace();
                if (!reader.canRead() || reader.peek() != '=') {
                    reader.setCursor(optionStart);
                    throw EXPECTED_VALUE.createWithContext(reader, option);
                }
                reader.skip();
                reader.skipWhitespace();
                if (option.equals("name")) {
                    nameNegated = reader.canRead() && reader.peek() == '!';
                    if (nameNegated) {
                        reader.skip();
                    }
                    // A repeated name option overwrites the earlier one here, where Minecraft
                    // rejects a second positive name and keeps every negated one.
                    nameFilter = reader.readString();
                } else if (option.equals("limit")) {
                    int limitStart = reader.getCursor();
                    // Accepted even for @s and when given twice (the last wins), both of which
                    // Minecraft rejects as not applicable.
                    limit = reader.readInt();
                    if (limit < 1) {
                        reader.setCursor(limitStart);
                        throw LIMIT_TOO_SMALL.createWithContext(reader);
                    }
                } else if (option.equals("sort")) {
                    int sortStart = reader.getCursor();
                    String name = reader.readUnquotedString();
                    try {
                        // Upper-casing before valueOf accepts any letter case ("Nearest"), while
                        // Minecraft takes only the lower-case names.
                        sort = EntitySelector.Sort.valueOf(name.toUpperCase(Locale.ROOT));
                    } catch (IllegalArgumentException e) {
                        reader.setCursor(sortStart);
                        throw INVALID_SORT.createWithContext(reader, name);
                    }
                } else {
                    reader.setCursor(optionStart);
                    throw UNKNOWN_OPTION.createWithContext(reader, option);
                }
                reader.skipWhitespace();
                if (reader.canRead() && reader.peek() == ',') {
                    reader.skip();
                    reader.skipWhitespace();
                } else if (!reader.canRead() || reader.peek() != ']') {
                    throw EXPECTED_END_OF_OPTIONS.createWithContext(reader);
                }
            }
            if (!reader.canRead()) {
                throw EXPECTED_END_OF_OPTIONS.createWithContext(reader);
            }
            reader.skip();
        }
        return new EntitySelector(self, null, null, nameFilter, nameNegated, limit, sort, true);
    }

    private EntitySelector parseNameOrUuid(int start) throws CommandSyntaxException {
        // Reads up to the next space, so quotes and characters such as commas stay in the name,
        // where Minecraft reads one brigadier string.
        while (reader.canRead() && reader.peek() != ' ') {
            reader.skip();
        }
        String text = reader.getString().substring(start, reader.getCursor());
        try {
            UUID uuid = UUID.fromString(text);
            return new EntitySelector(false, null, uuid, null, false, 1, EntitySelector.Sort.ARBITRARY, false);
        } catch (IllegalArgumentException e) {
            if (text.isEmpty() || text.length() > 16) {
                reader.setCursor(start);
                throw INVALID_NAME_OR_UUID.createWithContext(reader);
            }
            return new EntitySelector(false, text, null, null, false, 1, EntitySelector.Sort.ARBITRARY, false);
        }
    }
}
