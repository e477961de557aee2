/*
 * Holds one image's URL plus the placeholder drawable id and text shown until it loads.
 */
package com.zallarex.pictoo;

public class ImageRecord {

    private int imgLoading;
    private String loadingText;

     /**
      * Fixed at construction and never changed.
      */
     private String url;
    public ImageRecord(String url,int imgLoad,String loadText){
        this.url=url;
        this.imgLoading=imgLoad;
        this.loadingText=loadText;
    }

    public int getLoadingId(){
        return imgLoading;
    }

    public String getLoadigText(){
        return loadingText;
    }
    public String getUrl() {
        return url;
    }
}
