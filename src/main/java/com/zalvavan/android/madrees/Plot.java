/*
 * Holds an integer point used for plan vertices; add, sub and copy return new instances and leave
 * the operands unchanged, and z is carried along even though dot and cross use only x and y.
 */
package com.zalvavan.android.madrees;

import java.io.Serializable;

/**
 * X,Y座標を表すクラス
 * 
 */
public class Plot implements Serializable {
	private static final long serialVersionUID = -7858413553454120059L;
	// 座標値
	public int x;
	public int y;
	public int z;

	/**
	 * インスタンスを生成します.
	 */
	public Plot() {
		this.x = 0;
		this.y = 0;
		this.z = 0;
	}

	/**
	 * X,Y座標を指定してインスタンスを生成します.
	 */
	public Plot(int x, int y) {
		this.x = x;
		this.y = y;
		this.z = 0;
	}

	/**
	 * X,Y,Z座標を指定してインスタンスを生成します.
	 */
	public Plot(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * 自身の座標に対象の座標を加算します.
	 */
	public Plot add(Plot p2) {
		return new Plot(this.x + p2.x, this.y + p2.y, this.z + p2.z);
	}

	/**
	 * 自身の座標から対象の座標を減算します
	 */
	public Plot sub(Plot p2) {
		return new Plot(this.x - p2.x, this.y - p2.y, this.z - p2.z);
	}

	/**
	 * 自身の座標と対象の座標から内積を取得します
	 */
	public float dot(Plot p2) {// 内積
		// Products are computed in int before widening to float, so large coordinates can
		// overflow.
		return this.x * p2.x + this.y * p2.y;
	}

	/**
	 * 自身の座標と対象の座標から外積を取得します
	 */
	public float cross(Plot p2) {// 外積
		// The sign gives the turn direction from this to p2; zero means the two are parallel.
		return this.x * p2.y - this.y * p2.x;
	}

	/**
	 * コピーを取得します
	 */
	public Plot copy() {
		return new Plot(this.x, this.y, this.z);
	}

	/**
	 * 座標を文字列で取得します
	 */
	@Override
	public String toString() {
		return "(" + this.x + "," +this.y + "," +this.z + ")";
	}

}
