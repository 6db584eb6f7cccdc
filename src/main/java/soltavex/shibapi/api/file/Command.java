package soltavex.shibapi.api.file;

import soltavex.shibapi.api.util.CommandType;

public class Command {
    /**
     * A command to be executed. Requires the command as a string and the CommandType
     * which determines issuer
     *
     * @param command     Command without a '/' or any command data
     * @param commandType The CommandType indicating who should execute the command
     */
    public Command(String command, CommandType commandType) {
        this.command = command;
        // Only the enum's name is kept, so a null commandType throws here rather than later.
        this.commandType = commandType.name();
    }

    private final String command;
    /**
     * Held as the enum name string, not the enum itself, so callers compare against CommandType
     * names.
     */
    private final String commandType;

    /**
     * Get the command string without a '/' or any additional command info
     *
     * @return Commands without a '/' or command info
     */
    public String getCommand() {
        return command;
    }

    /**
     * Get the command type by who should be the issuer
     *
     * @return Who should issue the command
     */
    public String getCommandType() {
        return commandType;
    }
}
