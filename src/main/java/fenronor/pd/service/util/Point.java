package fenronor.pd.service.util;

import java.io.Serializable;

/**
 * A geographic point.
 */
public class Point implements Serializable {

	private static final long serialVersionUID = 1L;

	private final double latitude;
	private final double longitude;

	public Point(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
