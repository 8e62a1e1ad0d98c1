package fenronor.pd.service.util;

import java.io.Serializable;
import java.util.List;

/**
 * A geographic area given by its corner points.
 */
public class Polygon implements Serializable {

	private static final long serialVersionUID = 1L;

	private final List<Point> points;

	public Polygon(List<Point> points) {
		this.points = points;
	}
}
