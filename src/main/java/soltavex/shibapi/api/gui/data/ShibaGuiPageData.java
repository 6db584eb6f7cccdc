/*
 * Config-mapped page of a gui: a name, the names of the previous and next pages, and a map from
 * slot index to the button shown there. ShibaGuiContainer.updateSlots looks up every grid index in
 * this map, so a page shown there needs an entry for each slot of its container.
 */
package soltavex.shibapi.api.gui.data;

import com.google.common.collect.Maps;

import java.util.Map;

import soltavex.shaded.configurate.objectmapping.ConfigSerializable;
import soltavex.shibapi.api.config.data.DefaultTypes;

@ConfigSerializable
@DefaultTypes(ShibaButtonData.class)
public class ShibaGuiPageData {

    private String name;
    private String previousPageName;
    private String nextPageName;
    /**
     * Keys are slot indices counted row by row from 0; a missing key makes getButtonData return
     * null.
     */
    private Map<Integer, ShibaButtonData> indexToButtonData = Maps.newHashMap();

    public ShibaGuiPageData() {
    }

    public ShibaGuiPageData(String name, Map<Integer, ShibaButtonData> indexToButtonData) {
        // Without neighbour names, the previous and next page names become empty strings.
        this(name, indexToButtonData, "", "");
    }

    public ShibaGuiPageData(String name, Map<Integer, ShibaButtonData> indexToButtonData, String previousPageName, String nextPageName) {
        this.name = name;
        // The given map is stored as is, so putButtonData also changes the caller's map.
        this.indexToButtonData = indexToButtonData;
        this.previousPageName = previousPageName;
        this.nextPageName = nextPageName;
    }

    public ShibaButtonData getButtonData(Integer index) {
        return this.indexToButtonData.get(index);
    }

    public Map<Integer, ShibaButtonData> getIndexToButtonData() {
        return indexToButtonData;
    }

    public void putButtonData(Integer index, ShibaButtonData buttonData) {
        this.indexToButtonData.put(index, buttonData);
    }

    public void setIndexToButtonData(Map<Integer, ShibaButtonData> indexToButtonData) {
        this.indexToButtonData = indexToButtonData;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNextPageName() {
        return nextPageName;
    }

    public void setNextPageName(String nextPageName) {
        this.nextPageName = nextPageName;
    }

    public String getPreviousPageName() {
        return previousPageName;
    }

    public void setPreviousPageName(String previousPageName) {
        this.previousPageName = previousPageName;
    }



}
