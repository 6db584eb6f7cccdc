// Stand-in for the host (Minecraft 1.16.5): a plugin-channel message. Printed: custom_payload CHANNEL then the
// payload as the writeUTF strings it holds (or its size when it is not such strings).
package net.minecraft.network.play.server;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.INetHandler;
import net.minecraft.network.IPacket;
import net.minecraft.network.PacketBuffer;
import net.minecraft.util.ResourceLocation;

public class SCustomPayloadPlayPacket implements IPacket<INetHandler> {
    private final ResourceLocation channel;
    private final PacketBuffer data;

    public SCustomPayloadPlayPacket(ResourceLocation channel, PacketBuffer data) {
        this.channel = channel;
        this.data = data;
        if (data.readableBytes() > 1048576) {
            throw new IllegalArgumentException("Payload may not be larger than 1048576 bytes");
        }
    }

    @Override
    public String toString() {
        byte[] bytes = data.copyReadable();
        List<String> strings = new ArrayList<>();
        try (DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes))) {
            while (in.available() > 0) {
                strings.add(in.readUTF());
            }
        } catch (IOException e) {
            return "custom_payload " + channel + " " + bytes.length + " bytes";
        }
        return "custom_payload " + channel + (strings.isEmpty() ? "" : " " + String.join(" ", strings));
    }
}
