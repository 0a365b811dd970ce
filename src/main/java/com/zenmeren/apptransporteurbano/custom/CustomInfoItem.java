/*
 * Mutable list entry holding a string id, an integer icon id and a display name, each with a
 * getter and setter. The fields have package access, so classes in this package can also read and
 * set them directly.
 */
package com.zenmeren.apptransporteurbano.custom;

/**
 * Custom Item con identificador, icono y nombre
 * para mostrar en una lista.
 * 
 */
public class CustomInfoItem {
	
    String ID;
    int iconId;
    String name;
 
    public CustomInfoItem(String id,int iconId, String name) {
        this.ID = id;
        this.iconId = iconId;
        this.name = name;
    }
 
    public String getId() {
        return ID;
    }
 
    public int getIconId() {
        return iconId;
    }
    
    public String getName() {
        return name;
    }
 
    public void setId(String id) {
        this.ID = id;
    }
    
    public void setIconId(int iconId) {
        this.iconId = iconId;
    }
    
    public void setName(String name) {
        this.name = name;
    }
	
}
