/*
 * Maps a LIST XML element with two optional text children that carry live view links for movie
 * mode and for photo mode.
 */
package com.lornenex.app.lib.device.module;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "LIST")
public class PreviewVideoUrlInfo {

    /**
     * With no name given, the element name is the field name, so the XML tags must read
     * MovieLiveViewLink and PhotoLiveViewLink exactly.
     */
    @Element(required = false)
    private String MovieLiveViewLink;

    @Element(required = false)
    private String PhotoLiveViewLink;


    public String getMovieLiveViewLink() {
        return MovieLiveViewLink;
    }

    public void setMovieLiveViewLink(String movieLiveViewLink) {
        MovieLiveViewLink = movieLiveViewLink;
    }

    public String getPhotoLiveViewLink() {
        return PhotoLiveViewLink;
    }

    public void setPhotoLiveViewLink(String photoLiveViewLink) {
        PhotoLiveViewLink = photoLiveViewLink;
    }
}
