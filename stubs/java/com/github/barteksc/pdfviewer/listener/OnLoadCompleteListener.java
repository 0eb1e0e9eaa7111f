// Stand-in for the PDF viewer's OnLoadCompleteListener: told the page count once a document has loaded.
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
