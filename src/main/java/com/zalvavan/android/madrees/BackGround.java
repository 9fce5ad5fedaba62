package com.zalvavan.android.madrees;

/**
 * The old background part (type 1). Plans that hold one are turned into a BackGroundEx on load.
 */
public class BackGround extends BackGroundEx {
	private static final long serialVersionUID = -2771090716541470052L;

	public BackGround(int id) {
		super(id);
		this.type = Parts.TYPE_BACKGROUND;
	}
}
