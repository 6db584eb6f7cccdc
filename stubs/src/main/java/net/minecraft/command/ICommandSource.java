// Stand-in for the host (Minecraft 1.16.5): something that can run commands and receive their messages (the server console, a player).
package net.minecraft.command;

import java.util.UUID;
import net.minecraft.util.text.ITextComponent;

public interface ICommandSource {
    /** sendMessage */
    void func_145747_a(ITextComponent message, UUID sender);

    /** shouldReceiveFeedback */
    boolean func_195039_a();

    /** shouldReceiveErrors */
    boolean func_195040_b();

    /** allowLogging */
    boolean func_195041_r_();
}
