package com.zendavel.common.qtshttpapi.photostation;

/**
 * A photo album entry of the photo station's XML album list, kept by a screen as the album its menu
 * acts on.
 */
public class XMLAlbumItem {
}
