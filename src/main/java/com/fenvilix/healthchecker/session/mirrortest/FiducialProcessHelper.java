/*
 * Image helpers for camera frames and for isolating a device quadrilateral in a bitmap. The static
 * methods downsample or rotate semi-planar YUV420 frames, which hold a full luma plane followed by
 * interleaved chroma byte pairs. An instance carries three flags set through chainable setters.
 * cropBitmapToDevice applies masking, then cropping, then Canny edge drawing, in that fixed order,
 * each only when its flag is set.
 */
package com.fenvilix.healthchecker.session.mirrortest;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import boofcv.struct.image.GrayS16;
import boofcv.struct.image.GrayU8;

import java.util.List;

import georegression.struct.point.Point2D_F64;
import georegression.struct.point.Point2D_I32;

import boofcv.alg.feature.detect.edge.EdgeSegment;

public class FiducialProcessHelper {
	
	/**
	 * All three flags start false, so a fresh helper makes cropBitmapToDevice return a mutable
	 * ARGB copy without masking, cropping or edge drawing.
	 */
	private boolean mask, performCanny, cropping;
	public FiducialProcessHelper()
	{
		mask = false;
		cropping = false;
		performCanny = false;
	}
	
	/**
	 * Setters return this so calls can be chained, e.g. new
	 * FiducialProcessHelper().masking(true).cropping(true).
	 */
	public FiducialProcessHelper cropping(boolean cropping)
	{
		this.cropping = cropping;
		return this;
	}
	
	public FiducialProcessHelper masking(boolean mask)
	{
		this.mask = mask;
		return this;
	}
	
	public FiducialProcessHelper performCanny(boolean performCanny)
	{
		this.performCanny = performCanny;
		return this;
	}
	
	/**
	 * Keeps every second luma sample and every second chroma pair in both directions, so the
	 * output is a quarter of the input size. Example: 640x480 gives 640/2*480/2*3/2 = 115200
	 * bytes.
	 */
	public static byte[] halfYUV420(byte[] data, int imageWidth, int imageHeight) {
		final byte[] yuv = new byte[imageWidth/2*imageHeight/2*3/2];

		int i = 0;
		try {
			for (int y = 0; y < imageHeight; y += 2) {
				for (int x = 0; x < imageWidth; x += 2) {
					yuv[i] = data[y * imageWidth + x];
					i++;
				}
			}

			// The chroma plane has imageHeight/2 rows of imageWidth bytes holding pairs. Stepping
			// y by 2 and x by 4 keeps one pair out of two, both across and down.
			for (int y = 0; y < imageHeight/2; y += 2) {
				for (int x = 0; x < imageWidth; x += 4){
					yuv[i] = data[imageWidth * imageHeight + y * imageWidth + x];
					i++;
					yuv[i] = data[imageWidth * imageHeight + y * imageWidth + x + 1];
					i++;
				}
			}
		} catch (IndexOutOfBoundsException e) {}
		return yuv;
	}

	/**
	 * Same scheme with a factor of four per side. Example: 640x480 becomes 160x120, or 160*120*3/2
	 * = 28800 bytes.
	 */
	public static byte[] quarterYUV420(byte[] data, int imageWidth, int imageHeight) {
		final byte[] yuv = new byte[imageWidth/4*imageHeight/4*3/2];

		int i = 0;
		try {
			for (int y = 0; y < imageHeight; y += 4) {
				for (int x = 0; x < imageWidth; x += 4) {
					yuv[i] = data[y * imageWidth + x];
					i++;
				}
			}

			for (int y = 0; y < imageHeight/2; y += 4) {
				for (int x = 0; x < imageWidth; x += 8){
					yuv[i] = data[imageWidth * imageHeight + y * imageWidth + x];
					i++;
					yuv[i] = data[imageWidth * imageHeight + y * imageWidth + x + 1];
					i++;
				}
			}
		} catch (IndexOutOfBoundsException e) {}
		return yuv;
	}
	
	/**
	 * Reads the luma plane backwards, then reads chroma pairs from the end while keeping each
	 * pair's byte order, so the two chroma channels stay in place.
	 */
	public static byte[] rotateYUV420Degree180(byte[] data, int imageWidth, int imageHeight)
	{
		byte[] yuv = new byte[imageWidth * imageHeight * 3 / 2];
		int i = 0;
		int count = 0;

		try{
			for (i = imageWidth * imageHeight - 1; i >= 0; i--) {
				yuv[count] = data[i];
				count++;
			}

			for (i = imageWidth * imageHeight * 3 / 2 - 1; i >= imageWidth
					* imageHeight; i -= 2) {
				yuv[count++] = data[i - 1];
				yuv[count++] = data[i];
			}
		}catch(IndexOutOfBoundsException e){}
		return yuv;
	}
	
	public Bitmap cropBitmapToDevice(Bitmap bitmap, Point2D_F64[] pixels, Point2D_F64 centerPixel)
	{
		// Works on a mutable ARGB_8888 copy with alpha, so masked pixels can be made transparent
		// without touching the input bitmap.
		Bitmap workingBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		workingBitmap.setHasAlpha(true);
		
		// create quad points
		Point2D_F64[] points = new Point2D_F64[4];
		// pixels must hold four corners. points shares the same objects, so clamping negatives to
		// zero also changes the caller's points.
		System.arraycopy(pixels, 0, points, 0, pixels.length);
		
		for (int i = 0; i < 4; i++) {
			Log.d("PIXEL", "pixel " + i + ", " + pixels[i].x + " : " + pixels[i].y);
			points[i].x = Math.max(0, points[i].x);
			points[i].y = Math.max(0, points[i].y);
		}
		
		// Each edge is the line y = slope*x + b through corners 3-0, 0-1, 1-2 and 2-3. The value
		// eval = slope*x - y + b is positive when a pixel lies above the line in image
		// coordinates.
		if (mask) {
			double slope30 = (points[3].y - points[0].y) / (points[3].x - points[0].x);
			double b30 = points[0].y - slope30 * points[0].x;
			double slope01 = (points[0].y - points[1].y) / (points[0].x - points[1].x);
			double b01 = points[1].y - slope01 * points[1].x;

			double slope12 = (points[1].y - points[2].y) / (points[1].x - points[2].x);
			double b12 = points[2].y - slope12 * points[2].x;
			double slope23 = (points[2].y - points[3].y) / (points[2].x - points[3].x);
			double b23 = points[3].y - slope23 * points[3].x;

			for (int x = 0; x < workingBitmap.getWidth(); x++) {
				for (int y = 0; y < workingBitmap.getHeight(); y++) {

					double eval30 = slope30 * x - y + b30;
					double eval01 = slope01 * x - y + b01;
					double eval12 = slope12 * x - y + b12;
					double eval23 = slope23 * x - y + b23;
					
					// When the edge runs from the first named corner toward larger x, pixels with
					// eval > 0 are cleared; toward smaller x, those with eval < 0. An edge with
					// equal x clears nothing. Example: points[3]=(0,0) and points[0]=(10,0) give
					// eval = -y, which is never positive, so nothing is cleared by that edge.
					if (((points[3].x < points[0].x && eval30 > 0) || (points[3].x > points[0].x && eval30 < 0))) {
						workingBitmap.setPixel(x, y, Color.TRANSPARENT);
						continue;
					}

					if (((points[0].x < points[1].x && eval01 > 0) || (points[0].x > points[1].x && eval01 < 0))) {
						workingBitmap.setPixel(x, y, Color.TRANSPARENT);
						continue;
					}
					
					if (((points[1].x < points[2].x && eval12 > 0) || (points[1].x > points[2].x && eval12 < 0))) {
						workingBitmap.setPixel(x, y, Color.TRANSPARENT);
						continue;
					}

					if (((points[2].x < points[3].x && eval23 > 0) || (points[2].x > points[3].x && eval23 < 0))) {
						workingBitmap.setPixel(x, y, Color.TRANSPARENT);
						continue;
					}
				}
			}
		} 
		
		// Crops to the corners' bounding box, clamped so the origin lies inside the bitmap and
		// width and height are at least 1. Example: x from 50.7 to 300.2 on a 200-wide bitmap
		// gives x=50, x2=200 and w=150.
		if (cropping) {
			float minX = Float.MAX_VALUE, maxX = 0, minY = Float.MAX_VALUE, maxY = 0;
			for (int i = 0; i < 4; i++) {
				Point2D_F64 p = points[i];
				minX = Math.min(minX, (float) p.x);
				maxX = Math.max(maxX, (float) p.x);
				minY = Math.min(minY, (float) p.y);
				maxY = Math.max(maxY, (float) p.y);
			}
			Log.d("CROPVALUES", "" + minX + ", " + minY + ", " + maxX + ", " + maxY);
			
			int x = Math.max(0, Math.min(workingBitmap.getWidth() - 1, (int)minX));
			int y = Math.max(0, Math.min(workingBitmap.getHeight() - 1, (int)minY));
			int x2 = Math.max(0, Math.min(workingBitmap.getWidth(), (int)maxX));
			int y2 = Math.max(0, Math.min(workingBitmap.getHeight(), (int)maxY));
			int w = Math.max(1, Math.min(workingBitmap.getWidth()-x, Math.max(1, x2-x)));
			int h = Math.max(1, Math.min(workingBitmap.getHeight()-y, Math.max(1, y2-y)));
			
			Log.d("ADJUSTEDVALUES", "" + x + ", " + y + ", " + (x+w) + ", " + (y+h));
			workingBitmap = Bitmap.createBitmap(workingBitmap, x, y, w, h);
		}
		
		// Converts to gray and runs BoofCV Canny with blur radius 2 and dynamic thresholds 1/60
		// and 0.05. It then replaces the image with a blank bitmap of the same size, on which only
		// the contours are drawn.
		if (performCanny) {
			GrayU8 imgNumber = new GrayU8(workingBitmap.getWidth(),workingBitmap.getHeight());
			boofcv.android.ConvertBitmap.bitmapToGray(workingBitmap, imgNumber, null);
			
			boofcv.alg.feature.detect.edge.CannyEdge<GrayU8, GrayS16> edgeDector =  boofcv.factory.feature.detect.edge.FactoryEdgeDetectors.canny(2, true, true, GrayU8.class, GrayS16.class);
		    edgeDector.process(imgNumber, 1/60f, 0.05f, null);
		    
		    List<boofcv.alg.feature.detect.edge.EdgeContour> edges = edgeDector.getContours();
		    workingBitmap = Bitmap.createBitmap(workingBitmap.getWidth(), workingBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		    Point2D_I32 centerPoint = new Point2D_I32();
		    // centerPixel only feeds the logged distances below and does not affect the drawn
		    // colours.
		    centerPoint.setTo((int)centerPixel.x, (int)centerPixel.y);
		    Log.d("CENTERPIXEL", centerPoint.x + ", " + centerPoint.y);
		    int[] colors = new int[edges.size()];
		    for (int i = 0; i < edges.size(); i++) {
		    	colors[i] = 0x00FF00;
		    	boofcv.alg.feature.detect.edge.EdgeContour curve = edges.get(i);
		    	for (EdgeSegment s: curve.segments) {
		    		Log.d("SEGMENT",""+s.index);
		    		boolean containsCenter = false;
		    		for (Point2D_I32  point : s.points) {
		    			Log.d("POINT",""+point.toString());
		    			Log.d("POINTDISTANCE", ""+point.distance(centerPoint));
		    			// A contour turns red (0xFF0000) instead of green when one of its segments
		    			// has more than two points and at least one point strictly inside the
		    			// central 20%–80% region. Example: on a 100x100 image, (50,50) qualifies
		    			// and (10,50) does not.
		    			if (point.x > workingBitmap.getWidth() * .2 && point.x < workingBitmap.getWidth() * .8 && point.y > workingBitmap.getHeight() * .2 && point.y < workingBitmap.getHeight() * .8)
		    				containsCenter = true;
		    		}
		    		if (containsCenter && s.points.size() > 2)
		    			colors[i] = 0xFF0000;
		    	}
		    }
		    boofcv.android.VisualizeImageData.drawEdgeContours(edges,colors,workingBitmap, null);
		    
		}
		
		return workingBitmap;
	}
}
