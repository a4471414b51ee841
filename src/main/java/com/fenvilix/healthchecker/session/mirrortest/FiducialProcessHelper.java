package com.fenvilix.healthchecker.session.mirrortest;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import i6.g_2;
import i6.l_2;

import java.util.List;

import mj.a_2;
import mj.c_2;

import q4.d_2;

public class FiducialProcessHelper {
	
	private boolean mask, performCanny, cropping;
	public FiducialProcessHelper()
	{
		mask = false;
		cropping = false;
		performCanny = false;
	}
	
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
	 * Takes every second sample in each dimension of a frame with interleaved chroma. For 640x480
	 * the output is 320*240*3/2 = 115200 bytes: 76800 luma plus 38400 chroma. An out-of-range
	 * index stops copying and returns the array as filled so far.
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
	 * Same scheme at every fourth sample: 640x480 gives 160*120*3/2 = 28800 bytes.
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

			// Chroma goes back in two-byte steps with each pair's byte order kept, so the
			// interleaving survives the rotation.
			for (i = imageWidth * imageHeight * 3 / 2 - 1; i >= imageWidth
					* imageHeight; i -= 2) {
				yuv[count++] = data[i - 1];
				yuv[count++] = data[i];
			}
		}catch(IndexOutOfBoundsException e){}
		return yuv;
	}
	
	/**
	 * pixels must hold exactly four entries. Only references are copied, so clamping negatives to
	 * zero also changes the caller's objects.
	 */
	public Bitmap cropBitmapToDevice(Bitmap bitmap, a_2[] pixels, a_2 centerPixel)
	{
		Bitmap workingBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		workingBitmap.setHasAlpha(true);
		
		// create quad points
		a_2[] points = new a_2[4];
		System.arraycopy(pixels, 0, points, 0, pixels.length);
		
		for (int i = 0; i < 4; i++) {
			Log.d("PIXEL", "pixel " + i + ", " + pixels[i].d + " : " + pixels[i].e);
			points[i].d = Math.max(0, points[i].d);
			points[i].e = Math.max(0, points[i].e);
		}
		
		// Each edge is a line through two consecutive corners, and pixels on its outer side become
		// transparent. The outer side flips with the sign of the d difference, so the corners must
		// run around the quad in order.
		if (mask) {
			double slope30 = (points[3].e - points[0].e) / (points[3].d - points[0].d);
			double b30 = points[0].e - slope30 * points[0].d;
			double slope01 = (points[0].e - points[1].e) / (points[0].d - points[1].d);
			double b01 = points[1].e - slope01 * points[1].d;

			double slope12 = (points[1].e - points[2].e) / (points[1].d - points[2].d);
			double b12 = points[2].e - slope12 * points[2].d;
			double slope23 = (points[2].e - points[3].e) / (points[2].d - points[3].d);
			double b23 = points[3].e - slope23 * points[3].d;

			for (int x = 0; x < workingBitmap.getWidth(); x++) {
				for (int y = 0; y < workingBitmap.getHeight(); y++) {

					double eval30 = slope30 * x - y + b30;
					double eval01 = slope01 * x - y + b01;
					double eval12 = slope12 * x - y + b12;
					double eval23 = slope23 * x - y + b23;
					
					if (((points[3].d < points[0].d && eval30 > 0) || (points[3].d > points[0].d && eval30 < 0))) {
						workingBitmap.setPixel(x, y, Color.TRANSPARENT);
						continue;
					}

					if (((points[0].d < points[1].d && eval01 > 0) || (points[0].d > points[1].d && eval01 < 0))) {
						workingBitmap.setPixel(x, y, Color.TRANSPARENT);
						continue;
					}
					
					if (((points[1].d < points[2].d && eval12 > 0) || (points[1].d > points[2].d && eval12 < 0))) {
						workingBitmap.setPixel(x, y, Color.TRANSPARENT);
						continue;
					}

					if (((points[2].d < points[3].d && eval23 > 0) || (points[2].d > points[3].d && eval23 < 0))) {
						workingBitmap.setPixel(x, y, Color.TRANSPARENT);
						continue;
					}
				}
			}
		} 
		
		if (cropping) {
			float minX = 0, maxX = 0, minY = 0, maxY = 0;
			for (int i = 0; i < 4; i++) {
				jj.a_2 p = points[i];
				minX = minX == 0f ? (float) p.d : Math.min(minX, (float) p.d);
				maxX = Math.max(maxX, (float) p.d);
				minY = minY == 0f ? (float) p.e : Math.min(minY, (float) p.e);
				maxY = Math.max(maxY, (float) p.e);
			}
			Log.d("CROPVALUES", "" + minX + ", " + minY + ", " + maxX + ", " + maxY);
			
			// Clamping keeps the origin inside the bitmap and the size at least 1, because
			// createBitmap rejects empty or out-of-range regions.
			int x = Math.max(0, Math.min(workingBitmap.getWidth() - 1, (int)minX));
			int y = Math.max(0, Math.min(workingBitmap.getHeight() - 1, (int)minY));
			int x2 = Math.max(0, Math.min(workingBitmap.getWidth(), (int)maxX));
			int y2 = Math.max(0, Math.min(workingBitmap.getHeight(), (int)maxY));
			int w = Math.max(1, Math.min(workingBitmap.getWidth()-x, Math.max(1, x2-x)));
			int h = Math.max(1, Math.min(workingBitmap.getHeight()-y, Math.max(1, y2-y)));
			
			Log.d("ADJUSTEDVALUES", "" + x + ", " + y + ", " + (x+w) + ", " + (y+h));
			workingBitmap = Bitmap.createBitmap(workingBitmap, x, y, w, h);
		}
		
		if (performCanny) {
			l_2 imgNumber = new l_2(workingBitmap.getWidth(),workingBitmap.getHeight());
			m5.a_2.a(workingBitmap, imgNumber, null);
			
			q4.a_2 edgeDector =  t5.a_2.a(2, true, true, l_2.class, g_2.class);
		    edgeDector.c(imgNumber, 1/60f, 0.05f, null);
		    
		    List<q4.c_2> edges = edgeDector.a();
		    // Edges are drawn onto a blank bitmap of the same size, so the result holds only the
		    // edges.
		    workingBitmap = Bitmap.createBitmap(workingBitmap.getWidth(), workingBitmap.getHeight(), Bitmap.Config.ARGB_8888);
		    c_2 centerPoint = new c_2();
		    centerPoint.h((int)centerPixel.d, (int)centerPixel.e);
		    Log.d("CENTERPIXEL", centerPoint.d + ", " + centerPoint.e);
		    int[] colors = new int[edges.size()];
		    for (int i = 0; i < edges.size(); i++) {
		    	colors[i] = 0x00FF00;
		    	q4.c_2 curve = edges.get(i);
		    	for (d_2 s: curve.a) {
		    		Log.d("SEGMENT",""+s.b);
		    		boolean containsCenter = false;
		    		for (c_2  point : s.d) {
		    			Log.d("POINT",""+point.toString());
		    			Log.d("POINTDISTANCE", ""+point.e(centerPoint));
		    			// A segment with more than two points and a point inside the central
		    			// 20%-80% box colours its whole curve 0xFF0000. Other curves stay
		    			// 0x00FF00.
		    			if (point.d > workingBitmap.getWidth() * .2 && point.d < workingBitmap.getWidth() * .8 && point.e > workingBitmap.getHeight() * .2 && point.e < workingBitmap.getHeight() * .8)
		    				containsCenter = true;
		    		}
		    		if (containsCenter && s.d.size() > 2)
		    			colors[i] = 0xFF0000;
		    	}
		    }
		    m5.c_2.b(edges,colors,workingBitmap, null);
		    
		}
		
		return workingBitmap;
	}
}
