/*
 * Bundles the layout categories, the free and grid layout lists and the sticker categories into
 * one Serializable object; the constructor stores the lists as passed, so callers share them.
 */
package com.NorsaTo.PhotoMakeup360.model;

import java.io.Serializable;
import java.util.ArrayList;

public class LayoutDefMain implements Serializable{

    public ArrayList<LayoutDefinitionCategory> categories;
    public ArrayList<LayoutDefinition> freeLayouts;
    public ArrayList<LayoutDefinition> gridLayouts;
    public ArrayList<StickerCategory> stickerCategory;
    public LayoutDefMain(ArrayList<LayoutDefinitionCategory> categories, ArrayList<LayoutDefinition> freeLayouts, ArrayList<LayoutDefinition> gridLayouts, ArrayList<StickerCategory> stickerCategory){
        this.categories = categories;
        this.freeLayouts = freeLayouts;
        this.gridLayouts = gridLayouts;
        this.stickerCategory = stickerCategory;
    }
}
