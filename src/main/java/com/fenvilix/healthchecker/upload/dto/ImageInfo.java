package com.fenvilix.healthchecker.upload.dto;

import java.io.Serializable;

/**
 * The server's analysis of the screen photo: cracked or not, the LCD faults it saw, and the
 * analysed image (Base64).
 */
public class ImageInfo implements Serializable {
    private String bytesImage;
    private Boolean cracked;
    private Boolean blackInkSpots;
    private Boolean coloredVerticalLines;
    private Boolean ghostImages;
    private Boolean purpleInkStain;
    private Boolean lcdStarStar;

    public String getBytesImage() {
        return bytesImage;
    }

    public Boolean isCracked() {
        return cracked;
    }

    public Boolean hasBlackInkSpots() {
        return blackInkSpots;
    }

    public Boolean hasColoredVerticalLines() {
        return coloredVerticalLines;
    }

    public Boolean hasGhostImages() {
        return ghostImages;
    }

    public Boolean hasPurpleInkStain() {
        return purpleInkStain;
    }

    public Boolean hasLCDStarStar() {
        return lcdStarStar;
    }
}
