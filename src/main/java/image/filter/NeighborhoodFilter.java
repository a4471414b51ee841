/*
 * Applies a mean, median or Gaussian neighborhood filter, chosen once by name in the constructor.
 * The choice becomes an inner Strategy, which reads kernel size, sigma and a scratch image from
 * the enclosing filter through the static getters. Mean and Gaussian get a scratch image that
 * starts at 1x1 and is resized to the destination's size on each apply, before the strategy runs.
 */
package image.filter;

import factory.ImageFactory;
import imaging.Image;
import imaging.ImageType;
import imaging.Raster;
import neighborhood.NeighborhoodOps;

public class NeighborhoodFilter<T extends Image> implements ImageFilter<T> {

	public interface Strategy {

		void apply(Raster src, Raster dst);
	}

	private Strategy strategy;

	private int kernelSize;

	/**
	 * Scratch image for mean and Gaussian, resized on each apply; it stays null for median.
	 */
	private Image buffer;

	private double sigma;

	public Class<T> elementType;

	public NeighborhoodFilter(String type, Class<T> elementType, double sigma, int kernelSize) {
		this.kernelSize = kernelSize;
		this.sigma = sigma;
		this.elementType = elementType;

		// Names match case-sensitively, so any other string, such as "Mean", throws, and a null
		// type throws NullPointerException.
		switch (type) {
			case "mean":
				this.strategy = new MeanStrategy();
				break;

			case "median":
				this.strategy = new MedianStrategy();
				break;

			case "gaussian":
				this.strategy = new GaussianStrategy();
				break;

			default:
				throw new IllegalArgumentException("Unknown function " + type);
		}

		if (strategy instanceof NeighborhoodFilter.MeanStrategy || strategy instanceof NeighborhoodFilter.GaussianStrategy) {
			this.buffer = ImageFactory.create(elementType, 1, 1);
		}
	}

	@Override
	public ImageType<T> getInputType() {
		return ImageType.of(elementType);
	}

	@Override
	public void apply(T src, T dst) {
		if (buffer != null) {
			buffer.setSize(dst.width, dst.height);
		}
		strategy.apply(src, dst);
	}

	/**
	 * Inner rather than static, so each strategy reads the current settings of the filter that
	 * created it; the private constructor lets only that filter build one.
	 */
	public class MeanStrategy implements Strategy {
		private MeanStrategy() {
		}

		@Override
		public void apply(Raster src, Raster dst) {
			NeighborhoodOps.mean(src, dst, getKernelSize(NeighborhoodFilter.this), getBuffer(NeighborhoodFilter.this));
		}
	}

	public class MedianStrategy implements Strategy {
		private MedianStrategy() {
		}

		@Override
		public void apply(Raster src, Raster dst) {
			NeighborhoodOps.median(src, dst, getKernelSize(NeighborhoodFilter.this));
		}
	}

	public class GaussianStrategy implements Strategy {
		private GaussianStrategy() {
		}

		@Override
		public void apply(Raster src, Raster dst) {
			NeighborhoodOps.gaussian(src, dst, getSigma(NeighborhoodFilter.this), getKernelSize(NeighborhoodFilter.this), getBuffer(NeighborhoodFilter.this));
		}
	}

	/**
	 * These accessors take the filter explicitly, and the inner strategies pass
	 * NeighborhoodFilter.this.
	 */
	public static double getSigma(NeighborhoodFilter neighborhoodFilter) {
		return neighborhoodFilter.sigma;
	}

	public static Image getBuffer(NeighborhoodFilter neighborhoodFilter) {
		return neighborhoodFilter.buffer;
	}

	public static int getKernelSize(NeighborhoodFilter neighborhoodFilter) {
		return neighborhoodFilter.kernelSize;
	}
}
