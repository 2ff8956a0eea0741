/*
 * Names a group of layouts either by text or by a drawable resource and shows that label on a
 * TextView.
 */
package com.NorsaTo.PhotoMakeup360.model;

import android.widget.TextView;

import java.io.Serializable;
import java.util.ArrayList;

public class LayoutDefinitionCategory implements Serializable{
    public String catName;
    public int catRes;
    public ArrayList<LayoutDefinition> layoutDefinitions;
    public LayoutDefinitionCategory(String catName, ArrayList<LayoutDefinition> layoutDefinitions){
        this.catName = catName;
        this.layoutDefinitions = layoutDefinitions;
    }

    public LayoutDefinitionCategory(int catResId, ArrayList<LayoutDefinition> layoutDefinitions){
        this.catRes = catResId;
        this.layoutDefinitions = layoutDefinitions;
    }

    public void setCatName(TextView textView){
        // Text wins when present and clears any icon; otherwise the text is emptied and catRes
        // becomes the left compound drawable, so a view that last showed the other form is reset.
        if(catName != null){
            textView.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
            textView.setText(catName);
        }
        else{
            textView.setText("");
            textView.setCompoundDrawablesWithIntrinsicBounds(catRes, 0, 0, 0);
        }
    }

}
