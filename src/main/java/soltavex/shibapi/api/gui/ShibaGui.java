/*
 * Server-side state for one menu described by a ShibaGuiConfig: the named page shown, the page
 * before it, and the container type string. open closes whatever the player has open, installs a
 * fresh ShibaGuiContainer, sends the open-window packet and pushes the contents. changePage and
 * modifyCurrentPage switch pages on the container the player already has. click runs every handler
 * of the clicked button, each with a new ClickData, and then refreshes the container once.
 */
package soltavex.shibapi.api.gui;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.ClickType;
import net.minecraft.inventory.container.ContainerType;
import net.minecraft.network.play.server.SOpenWindowPacket;

import soltavex.shibapi.Shibapi;
import soltavex.shibapi.api.gui.data.ClickData;
import soltavex.shibapi.api.gui.data.ShibaButtonData;
import soltavex.shibapi.api.gui.data.ShibaGuiPageData;
import soltavex.shibapi.api.util.ContainerHelper;
import soltavex.shibapi.api.util.TextHelper;

/**
 * The gui class, containing the data to be used for the gui.
 */
public class ShibaGui {

    private final String name;
    private final String modid;
    /**
     * Page name that is looked up in the config's page map. If it names no existing page,
     * getCurrentPage returns null.
     */
    private String currentPage;
    private String lastPage;
    private String nextPage;
    private String containerType;

    private ShibaGuiConfig shibaGuiConfig;

    /**
     * Returned directly by getCloseConsumers, so callers register handlers by adding to this list.
     */
    private List<Consumer<ClickData>> closeConsumers = Lists.newArrayList();

    /**
     * The container type string is copied from the config once here, so later setContainerType
     * calls on the config do not change this gui.
     */
    public ShibaGui(String name, String modid, String currentPage, ShibaGuiConfig shibaGuiConfig) {
        this.name = name;
        this.modid = modid;
        this.currentPage = currentPage;
        this.containerType = shibaGuiConfig.getContainerType();
        this.shibaGuiConfig = shibaGuiConfig;
    }

    /**
     * Uses the config's default page and title with an empty argument map. The next two overloads
     * differ only in whether the page or the arguments come from the caller.
     */
    public void open(ServerPlayerEntity player) {
        open(player, shibaGuiConfig.getDefaultPageString(), shibaGuiConfig.getTitle(), Maps.newHashMap());
    }

    public void open(ServerPlayerEntity player, String page) {
        open(player, page, shibaGuiConfig.getTitle(), Maps.newHashMap());
    }

    public void open(ServerPlayerEntity player, Map<String, String> mappedArgs) {
        open(player, shibaGuiConfig.getDefaultPageString(), shibaGuiConfig.getTitle(), mappedArgs);
    }

    /**
     * Does nothing when there is no config. currentPage is set before the container is built so
     * that the new container renders the requested page. The player's current screen is closed
     * first.
     */
    public void open(ServerPlayerEntity player, String page, String titleIn, Map<String, String> mappedArgs) {
        if(shibaGuiConfig == null)
            return;
        this.currentPage = page;
        player.func_71053_j();
        ShibaGuiContainer container = new ShibaGuiContainer(player, this, shibaGuiConfig, mappedArgs);
        player.field_71070_bA = container;
        // The window id is fixed at 1, and the same value goes into the packet, so the client
        // window and the server container share an id. Contents are pushed only after the packet
        // is sent, so they reach an open window.
        player.field_71139_cq = 1;
        player.field_71135_a.func_147359_a(new SOpenWindowPacket(player.field_71139_cq, this.getContainerType(), TextHelper.buildTextComponent(titleIn)));
        container.refreshPlayerContents();
    }

    public void changePage(ServerPlayerEntity player, String newPage) {
        // An unknown page is logged and ignored, and both currentPage and lastPage stay as they
        // were.
        if (!shibaGuiConfig.getPages().containsKey(newPage)) {
            Shibapi.LOGGER.error("GUI: " + name + " Page: " + newPage + " was attempted to be changed to but does not exist!");
            return;
        }
        // Example: on page "main", changePage(player, "shop") leaves lastPage as "main" and
        // currentPage as "shop".
        lastPage = currentPage;
        currentPage = newPage;
        modifyCurrentPage(player);
    }

    public void modifyCurrentPage(ServerPlayerEntity player) {
        // Only a ShibaGuiContainer can be updated; if the player has some other container open,
        // nothing is redrawn.
        if (player.field_71070_bA instanceof ShibaGuiContainer) {
            ShibaGuiContainer container = (ShibaGuiContainer) player.field_71070_bA;
            // Copies this gui's page onto the gui that the container holds, which may be a
            // different ShibaGui instance, before refreshing.
            container.getGui().setCurrentPage(currentPage);
            container.updateAndRefresh();
        }
    }

    /**
     * playerEntity is cast to ServerPlayerEntity, so callers must pass a server-side player. Slots
     * without click handlers return without a refresh.
     */
    public void click(int slotNumber, ClickType clickType, PlayerEntity playerEntity, ShibaGuiContainer shibaGuiContainer) {
        if (getCurrentPage().getButtonData(slotNumber).getClickData().isEmpty())
            return;

        // The handler list is fetched once, but the page is read again for each ClickData. A
        // handler that changes the page therefore makes later handlers receive the new page's
        // button for that slot, or null.
        for(Consumer<ClickData> clickDataConsumer : getCurrentPage().getButtonData(slotNumber).getClickData()) {
            clickDataConsumer.accept(new ClickData(clickType, (ServerPlayerEntity) playerEntity, this, slotNumber, shibaGuiContainer, getCurrentPage().getIndexToButtonData().getOrDefault(slotNumber, null)));
        }
        // A single refresh after all handlers, so their combined changes are sent together.
        shibaGuiContainer.updateAndRefresh();
    }

    /**
     * Resolved through ContainerHelper on every call rather than cached.
     */
    public ContainerType<?> getContainerType() {
        return ContainerHelper.getContainerType(containerType);
    }

    public String getContainerTypeString() {
        return containerType;
    }

    public ShibaGuiPageData getCurrentPage() {
        return shibaGuiConfig.getPages().get(currentPage);
    }

    public String getCurrentPageString() {
        return currentPage;
    }

    public void setCurrentPage(String page) {
        this.currentPage = page;
    }

    public String getLastPage() {
        return lastPage;
    }

    public void setLastPage(String lastPage) {
        this.lastPage = lastPage;
    }

    public String getModid() {
        return modid;
    }

    public String getName() {
        return name;
    }

    public String getNextPage() {
        return nextPage;
    }

    public void setNextPage(String nextPage) {
        this.nextPage = nextPage;
    }

    public ShibaGuiConfig getShibaGuiConfig() {
        return shibaGuiConfig;
    }

    public ShibaButtonData getButtonWithName(String page, String button) {
        return shibaGuiConfig.getButtonWithName(page, button);
    }

    public List<Consumer<ClickData>> getCloseConsumers() {
        return closeConsumers;
    }
}
