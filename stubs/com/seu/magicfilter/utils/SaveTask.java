// Stand-in for the MagicFilter library's save task (GPU renderer, not rebuilt): only its
// callback interface is used.
package com.seu.magicfilter.utils;

public class SaveTask {

    public interface onPictureSaveListener {
        void onSaved(String uri);
    }
}
