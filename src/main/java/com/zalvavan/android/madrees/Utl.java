package com.zalvavan.android.madrees;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.provider.Settings;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
* 배치도 에디터 관련 유틸리티
*/

public class Utl {
	/**
	 * 기본 날짜 포맷
	 */
	final static String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";
	
	/**
	 * 파일 복사
	 * @param source
	 * @param target
	 */
	public static boolean copyFile(String source, String target)
	{
		// Read and write errors are printed, and the copy reports false.
		try (InputStream inStream = new FileInputStream(source);
			OutputStream outStream = new FileOutputStream(target)) {

			byte[] buffer = new byte[256];

			int length;

			while ((length = inStream.read(buffer)) > 0)
			{
			    outStream.write(buffer, 0, length);
			}
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * 파일 이름만 얻기
	 * @param path
	 * @return
	 */
	public static String getName(String path)
	{
		// String.split drops trailing empty parts, so "a/b/" gives "b"; "/" splits to an empty
		// array and the path comes back unchanged.
		String[] s = path.split("/");
		
		if (s.length > 0)
			return s[s.length-1];
		else
			return path;
	}

	/**
	 * 파일 확장자 제거
	 * @param fileName
	 * @return
	 */
	public static String removeExtension(String fileName)
	{
	    int i = fileName.lastIndexOf('.');
	    if (i == -1) return fileName; // 확장자가 없을 경우, 이름 그대로 리턴
	    if (i == 0) return fileName;// 점으로 시작하는 이름은 그대로 리턴
	    return fileName.substring(0, i);
	}
	
	/**
	 * 파일 확장자 
	 * @param fileName
	 * @return
	 */
	public static String getExtension(String fileName)
	{
	    int i = fileName.lastIndexOf('.');
	    if (i == -1) return ""; // 확장자가 없을 경우, 빈 문자열 리턴
	    if (i == 0) return "";// 점으로 시작하는 이름은 확장자 없음
	    return fileName.substring(i+1);
	}
	
	/**
	 * 파일 디렉토리 얻기
	 * @param path
	 * @return
	 */
	public static String getPath(String path)
	{
		// Joins every part but the last: "a/b/c.png" gives "a/b", and "/x/y.png" gives "/x".
		String[] s = path.split("/");
		String temp = "";
		
		if (s.length > 0)
		{
			for (int i = 0; i < s.length-1; i++)
				temp += (i == 0 ? "" : "/")  + s[i];
		}
		return temp;
	}

	/**
	 * 문자열에서 double 형만 얻기
	 * @param text
	 * @return
	 */
	public static double trimDouble(String text) {
		// Keeps only digits and dots: "12.5 m" gives 12.5, "-3" gives 3, and "1.2.3" or text
		// without digits gives 0.0.
		String temp = "";

		for (int i=0; i<text.length(); i++)
		{
			if (isNumeric(text.charAt(i)) || text.charAt(i)=='.')
				temp += String.valueOf(text.charAt(i));
		}

		if (isDouble(temp))
			return Double.parseDouble(temp);
		else
			return 0.0;
	}

	/**
	 * double 판별
	 * @param str
	 * @return
	 */
	public static final boolean isDouble(String str)  {
		try {
			Double.parseDouble(str);
			return true;
		} catch(NumberFormatException e) {
			return false;
		}
	}

	/**
	 * 숫자 판별
	 * @param character
	 * @return
	 */
	public static final boolean isNumeric(char character)  {
		if (Character.isDigit(character))
			return true;
		else
			return false;
	}

	/**
	 * 어레이를 문자열 배열형태로 변환
	 * @param array 문자열 배열
	 * @return
	 */
	public static String[] arrayToString(ArrayList<String> array)
	{
		String[] temp = new String[array.size()];

		for (int i=0; i<array.size(); i++)
		{
			temp[i] = array.get(i).toString();
		}

		return temp;
	}

	/**
	 * 어레이를 문자열 배열형태로 변환
	 * @param array 문자열 배열
	 * @return
	 */
	public static CharSequence[] arrayToCharSequence(ArrayList<String> array)
	{
		CharSequence[] temp = new CharSequence[array.size()];

		for (int i=0; i<array.size(); i++)
		{
			temp[i] = array.get(i).toString();
		}

		return temp;
	}

	/**
	 * 어레이를 int형 배열형태로 변환
	 * @param array 정수 배열
	 * @return
	 */
	public static int[] arrayToInt(ArrayList<Integer> array)
	{
		int[] temp = new int[array.size()];

		for (int i=0; i<array.size(); i++)
		{
			temp[i] = array.get(i).intValue();
		}

		return temp;
	}
	
	/**
	 * 어레이를 double 배열형태로 변환
	 * @param array 실수 배열
	 * @return
	 */
	public static double[] arrayToDouble(ArrayList<Double> array)
	{
		double[] temp = new double[array.size()];

		for (int i=0; i<array.size(); i++)
		{
			temp[i] = array.get(i).doubleValue();
		}

		return temp;
	}

	/**
	 * int 형 배열을 Integer 형 어레이로 변환
	 * @param temp
	 * @return
	 */
	public static ArrayList<Integer> intToArray(int[] temp)
	{
		ArrayList<Integer> a = new ArrayList<Integer>();
		
		for (int i = 0; i < temp.length; i++) {
			a.add(temp[i]);
		}
		
		return a;
	}

	/**
	 * 문자열 배열을 문자열 형태로 병합
	 * @param arr
	 * @param delim
	 * @return
	 */
	public static String join(String[] arr, String delim) {
		StringBuffer sb = new StringBuffer();
	
		for(String value : arr) {
			// The delimiter goes in only once the buffer is non-empty, so {"", "a"} with "," gives
			// "a".
			if (sb.length()>0) sb.append(delim);
			sb.append(value);
		}
	
		return sb.toString();
	}

	/**
	 * 시스템의 날짜 매칭 문자열 리턴
	 * @param _context
	 * @return 문자열 포맷
	 */
	public static final String getDateFormatPattern(Context _context) {		
		String dataFormatSetting = Settings.System.getString(_context.getContentResolver(),
				Settings.System.DATE_FORMAT);

		if (dataFormatSetting == null) {
			return DEFAULT_DATE_FORMAT;
		}

		return dataFormatSetting;
	}

	/**
	 * 담긴 날짜 스트링의 포맷
	 * @return 날짜 포맷
	 */
	public static final SimpleDateFormat getDateFormat() {
		return new SimpleDateFormat(DEFAULT_DATE_FORMAT);
	}

	/**
	 * 날짜 출력 포맷
	 * @param _context
	 * @return 날짜 포맷
	 */
	public static final SimpleDateFormat getDateFormat(Context _context) {
		return new SimpleDateFormat(getDateFormatPattern(_context));
	}

	/**
	 * 날짜 출력 포맷
	 * @param value
	 * @return 날짜 문자열
	 */
	public static String getFormatDate(Date value) {
		return getDateFormat().format(value);
	}

	/**
	 * 날짜 출력 포맷
	 * @param _context
	 * @param value
	 * @return 날짜 문자열
	 */
	public static String getFormatDate(Context _context, Date value) {
		return getDateFormat(_context).format(value);
	}
	
	/**
	 * 날짜 출력 포맷
	 * @param format
	 * @param value
	 * @return 날짜 문자열
	 */
	public static String getFormatDate(String format, Date value) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(value);
	}

	/**
	 * 날짜 차이 일 수
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static int differenceDays(Date date1, Date date2) {
	
        long timeOne = date1.getTime();
        long timeTwo = date2.getTime();
        long oneDay = 1000 * 60 * 60 * 24;
        // Long division truncates toward zero: 36 hours apart gives 1, -36 hours gives -1.
        // Positive when date1 is later.
        long delta = (timeOne - timeTwo) / oneDay;
        
        return (int) delta;
	}

	/**
	 * 날짜 차이 월 수
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static int differenceMonths(Date date1, Date date2) {
		
		// Counts month boundaries and ignores the day: date1 on Feb 1 and date2 on Jan 31 gives 1.
		return (int) (((date1.getYear() - date2.getYear()) * 12) + (date1.getMonth() - date2.getMonth()));
	}

	/**
	 * 리소스 문자열 얻기
	 * @param context
	 * @param id
	 * @return
	 */
	public static String getString(Context context, int id) {
		return context.getResources().getString(id);
	}
	
	/**
	 * 리소스 ID 얻기
	 * @param context 부모
	 * @param str 아이디 문자열
	 * @return int형 리소스 아이디
	 */
	public static int getID(Context context, String str) {
		return context.getResources().getIdentifier(str, "id", context.getPackageName());
	}

	/**
	 * 리소스 ID 얻기
	 * @param context 부모
	 * @param str 아이디 문자열
	 * @return int형 리소스 아이디
	 */
	public static int getID(Context context, String type, String str) {
		return context.getResources().getIdentifier(str, type, context.getPackageName());
	}

	/**
	 * Dp값을 Px로
	 * @param res
	 * @param dp
	 * @return
	 */
	public static int getDpToPx(Resources res, float dp) {
		final float scale = res.getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values to nearest: 3 dp at density 1.5 is
		// 4.5, giving 5.
		return (int) (dp * scale + 0.5f);
	}
	
	/**
	 * Px값을 Dp로
	 * @param res
	 * @param px
	 * @return
	 */
	public static int getPxToDp(Resources res, int px) {
		final float scale = res.getDisplayMetrics().density;
		return (int) (px / scale);
	}

	/**
	 * 아이템 이미지 비트맵을 얻기
	 * @param res
	 * @param src
	 * @param image
	 * @return 비트맵
	 */
	public static Bitmap getImage(Resources res, int src, Bitmap image) {
		return (image == null) ? BitmapFactory.decodeResource(res, src) : image;
	}

	/**
	 * 비트맵에서 Rect 얻기
	 * @param image
	 * @return Rect 비트맵 크기
	 */
	public static Rect getRect(Bitmap image) {
		return new Rect(0, 0, image.getWidth(), image.getHeight());
	}

	/**
	 * 폴리곤과 폴리곤이 겹치는지 판단(1개라도 겹치거나 포함될 시) 
	 * @param plot1
	 * @param plot2
	 * @return
	 */
	public static boolean isHitPolygon(ArrayList<Plot> plot1, ArrayList<Plot> plot2) {
	
		// Polygons here are closed point lists whose last point repeats the first, so size()-1
		// steps cover every edge and vertex.
		Rect r1 = getBBox(plot1);
		Rect r2 = getBBox(plot2);

		// Disjoint bounding boxes rule out any overlap before the edge tests.
		if (!((r2.left <= r1.right) && (r1.left <= r2.right) && (r2.top <= r1.bottom) && (r1.top <= r2.bottom)))
		{
			return false;
		}

		for (int i = 0; i < plot1.size()-1; i++) {
			for (int j = 0; j < plot2.size()-1; j++) {
				if(isCrossLine(plot1.get(i), plot1.get(i + 1), plot2.get(j), plot2.get(j + 1))) {
					return true;
				}
			}
		}
	
		// No edges cross when one polygon lies wholly inside the other, so vertices of each are
		// also tested for containment.
		for (int i = 0; i < plot1.size()-1; i++) {
			if (isContainsPolygon(plot1.get(i), plot2)) {
				return true;
			}
		}	
		for (int i = 0; i < plot2.size()-1; i++) {
			if (isContainsPolygon(plot2.get(i), plot1)) {
				return true;
			}
		}
	
		return false;
	}

	/**
	 * 선과 선이 교차하는를 판단
	 * @param p1
	 * @param p2
	 * @param p3
	 * @param p4
	 * @return
	 */
	public static boolean isCrossLine(Plot p1, Plot p2, Plot p3, Plot p4) {
		Plot min1 = new Plot((p1.x < p2.x) ? p1.x : p2.x, (p1.y < p2.y) ? p1.y : p2.y);
		Plot max1 = new Plot((p1.x > p2.x) ? p1.x : p2.x, (p1.y > p2.y) ? p1.y : p2.y);
		Plot min2 = new Plot((p3.x < p4.x) ? p3.x : p4.x, (p3.y < p4.y) ? p3.y : p4.y);
		Plot max2 = new Plot((p3.x > p4.x) ? p3.x : p4.x, (p3.y > p4.y) ? p3.y : p4.y);
	    
	    if (max2.x >= min1.x && max1.x >= min2.x && max2.y >= min1.y && max1.y >= min2.y) {
	        // x is the cross product of p1→p3 and p1→p4; its sign tells which side of line p3-p4
	        // p1 is on, zero means on it.
	        int x = (p3.x - p1.x) * (p4.y - p1.y) - (p3.y - p1.y) * (p4.x - p1.x);
	        if (x < 0) {
	            int a = (p4.y - p1.y) * (p2.x - p1.x) - (p4.x - p1.x) * (p2.y - p1.y);
	            int b = (p3.x - p1.x) * (p2.y - p1.y) - (p3.y - p1.y) * (p2.x - p1.x);
	            if (a > 0 || b > 0) return false;
	            if ((a + b) / x >= 1)
	                return true;
	        } else if (x > 0) {
	            int a = (p4.y - p1.y) * (p2.x - p1.x) - (p4.x - p1.x) * (p2.y - p1.y);
	            int b = (p3.x - p1.x) * (p2.y - p1.y) - (p3.y - p1.y) * (p2.x - p1.x);
	            if (a < 0 || b < 0) return false;
	            if ((a + b) / x >= 1)
	                return true;
	        } else {
	            // 한 직선 위에 있을 때: 한 점이라도 다른 선분 안에 있으면 교차
	            if ((p3.x - p1.x) * (p4.x - p1.x) + (p3.y - p1.y) * (p4.y - p1.y) <= 0)
	                return true;
	            // p2 off that line: the segments can meet only at p1
	            if ((p3.x - p2.x) * (p4.y - p2.y) - (p3.y - p2.y) * (p4.x - p2.x) != 0)
	                return false;
	            // A dot product of zero or less means the point lies between the other segment's
	            // ends, inclusive; here p2 against p3-p4, then p3 against p1-p2.
	            if ((p3.x - p2.x) * (p4.x - p2.x) + (p3.y - p2.y) * (p4.y - p2.y) <= 0)
	                return true;
	            if ((p1.x - p3.x) * (p2.x - p3.x) + (p1.y - p3.y) * (p2.y - p3.y) <= 0)
	                return true;
	            return false;
	        }
	    }
	    return false;
	}
	
	/**
	 * 사각형과 선이 교차하는를 판단
	 * @param p1
	 * @param p2
	 * @param r
	 * @return
	 */
	public static boolean isLineCrossRect(Plot p1, Plot p2, Rect r) {
		if (isCrossLine(p1, p2, new Plot(r.left, r.top), new Plot(r.right, r.top)))
			return true;
		else if (isCrossLine(p1, p2, new Plot(r.right, r.top), new Plot(r.right, r.bottom)))
			return true;
		else if (isCrossLine(p1, p2, new Plot(r.right, r.bottom), new Plot(r.left, r.bottom)))
			return true;
		else if (isCrossLine(p1, p2, new Plot(r.left, r.bottom), new Plot(r.left, r.top)))
			return true;
		else
			return false;
	}
	
	/**
	 * 점이 폴리곤에 포함되는지 판단
	 * @param pt
	 * @param polygon
	 * @return
	 */
	public static boolean isContainsPolygon(Plot pt, ArrayList<Plot> polygon) {
		// Needs at least one point; polygon.get(0) is read once pt passes the bounding-box test.
		Rect r = getBBox(polygon);
		
		if(pt.x < r.left) return false;
		if(pt.y < r.top) return false;
		if(pt.x > r.right) return false;
		if(pt.y > r.bottom) return false;
	
		int prvX = polygon.get(0).x;
		int prvY = polygon.get(0).y;
		// Even-odd rule: counts edges crossed by a ray from pt toward increasing x; an odd count
		// means inside. The walk starts with the closing edge from point 0 to the last point.
		int crossCount = 0;
		int i = polygon.size();
		
		while (i > 0) {
			i--;
			int crX = polygon.get(i).x;
			int crY = polygon.get(i).y;
			
			if (crY != prvY) {
				int crXcpy;
				
				// Edges lying wholly at or left of pt cannot meet the ray; crXcpy keeps the edge's
				// smaller x.
				if (crX < prvX) {				
					if( pt.x >= prvX ) {
						prvY = crY;
						prvX = crX;
						continue;
					}
					crXcpy = crX;
				} else {
					if( pt.x >= crX) {
						prvY = crY;
						prvX = crX;
						continue;
					}
					crXcpy = prvX;
				}
				
				if (crY < prvY) {
					// Each edge covers its lower y inclusively and upper y exclusively, so a ray
					// through a shared vertex is counted once.
					if (pt.y < crY) {
						prvY = crY;
						prvX = crX;
						continue;
					}
					if (pt.y >= prvY) {
						prvY = crY;
						prvX = crX;
						continue;
					}
					// Left of both ends the crossing is certain; otherwise pt.x is compared with
					// the edge's x at height pt.y.
					if (pt.x < crXcpy) {
						crossCount++;
					} else {
						if (((double) (pt.x - crX) < ((double) (pt.y - crY)) / ((double) (prvY - crY)) * ((double) (prvX - crX)))) {
							crossCount++;
						}
					}
				} else {
					if (pt.y < prvY) {
						prvY = crY;
						prvX = crX;
						continue;
					}
					if (pt.y >= crY ) {
						prvY = crY;
						prvX = crX;
						continue;
					}
					if (pt.x < crXcpy) {
						crossCount++;
					} else {
						if (((double) (pt.x - prvX) < ((double) (pt.y - prvY)) / ((double) (prvY - crY)) * ((double) (prvX - crX)))) {
							crossCount++;
						}
					}
				}
			}
			prvX = crX;
			prvY = crY;
		}
		
		return ((crossCount % 2) == 1);
	}

	/**
	 * 폴리곤의 경계 BBox를 얻기
	 * @param plot
	 * @return
	 */
	public static Rect getBBox(ArrayList<Plot> plot) {
		// An empty list yields Rect(0, 0, 0, 0); right and bottom hold the largest coordinates,
		// not one past them.
		Rect rt = new Rect();
		
		if (plot.size() > 0) {
			rt = new Rect(plot.get(0).x, plot.get(0).y, plot.get(0).x, plot.get(0).y);
		
			for (int i = 1; i < plot.size(); i++) {
				Plot tPt = plot.get(i); 
				if (rt.left > tPt.x)
					rt.left = tPt.x;
				if (rt.top > tPt.y)
					rt.top = tPt.y;
				if (rt.right < tPt.x)
					rt.right = tPt.x;
				if (rt.bottom < tPt.y)
					rt.bottom = tPt.y;
			}
		}
		return rt;
	}

	/**
	 * 라인밴드 BBox를 얻기
	 * @param startPlot
	 * @param endPlot
	 * @param thickness
	 * @return
	 */
	public static ArrayList<Plot> getLineBandBox(Plot startPlot, Plot endPlot, int thickness) {
		ArrayList<Plot> plot = new ArrayList<Plot>();
	
		int distance = getDistancePtoP(startPlot, endPlot);
	
		// leftPlot and rightPlot lie thickness inside each end; turning them 90 degrees about that
		// end gives corners thickness away from the line.
		Plot leftPlot = (distance==0) ? startPlot.copy() : new Plot(startPlot.x + (endPlot.x - startPlot.x)*thickness/distance, startPlot.y + (endPlot.y-startPlot.y)*thickness/distance);
		Plot rightPlot = (distance==0) ? endPlot.copy() : new Plot(endPlot.x - (endPlot.x - startPlot.x)*thickness/distance, endPlot.y - (endPlot.y-startPlot.y)*thickness/distance);
	
		// Corners in order, closed by repeating the first. Start (0,0), end (10,0), thickness 2
		// gives (0,2), (10,2), (10,-2), (0,-2), (0,2).
		plot.add(rotate90(90, startPlot, leftPlot));
		plot.add(rotate90(-90, endPlot, rightPlot));
		plot.add(rotate90(90, endPlot, rightPlot));
		plot.add(rotate90(-90, startPlot, leftPlot));
		plot.add(rotate90(90, startPlot, leftPlot));
	
		return plot;
	}
	
	/**
	 * 두 점사의 거리를 구함
	 * @param plot1
	 * @param plot2
	 * @return
	 */
	public static int getDistancePtoP(Plot plot1, Plot plot2)
	{		
		// Truncated, not rounded: (0,0) to (3,4) is 5, (0,0) to (1,1) gives 1.
		return (int)Math.sqrt(Math.pow(plot2.x - plot1.x, 2) + Math.pow(plot2.y - plot1.y, 2));
	}
	
	/**
	 * 점에서 선까지의 거리
	 * @param x
	 * @param y
	 * @param a1
	 * @param b1
	 * @param a2
	 * @param b2
	 * @return
	 */
	public static int getDistancePtoL(int x, int y, int a1, int b1, int a2, int b2) {
		int _dx = a2 - a1;
		int _dy = b2 - b1;
		float _t = (float)(Math.pow(_dx, 2) + Math.pow(_dy, 2));
		float _d = (a1 - x) * _dx + (b1 - y) * _dy;
		// _t is the point's projection onto the segment, clamped to 0..1 so points past an end
		// measure to that end. Point (5,5), segment (0,0)-(10,0): _t 0.5, hit (5,0), distance 5.
		if(_t != 0)
            _t = -_d / _t;
        else 
        	_t = 0;
		if (_t < 0) 
			_t = 0;
		if (_t > 1) 
			_t = 1;
		int hit_x = a1 + (int)(_dx * _t);
		int hit_y = b1 + (int)(_dy * _t);
	
		return (int)Math.sqrt(Math.pow(x - hit_x, 2) + Math.pow(y - hit_y, 2));
	}

	/**
	 * 두 점을 잇는 선 사이의 임의의 좌표점 얻기
	 * @param percent
	 * @param _plot1
	 * @param _plot2
	 * @return
	 */
	public static Plot getPlotInLine(int percent, Plot _plot1, Plot _plot2) {
		// Integer arithmetic truncates: 50 percent of (0,0)-(5,5) gives (2,2).
		return new Plot(_plot1.x + (_plot2.x - _plot1.x)*percent/100, _plot1.y + (_plot2.y - _plot1.y)*percent/100);
	}
	
	/**
	 * 폴리곤의 면적을 구한다
	 * @param polygon
	 * @return
	 */
	public static float getArea(ArrayList<Plot> polygon)
	{
		float temp = 0;
		
		for (int i=0; i<polygon.size()-1; i++) {
			// Shoelace sum with no wrap-around, so the list must be closed. Square
			// (0,0),(2,0),(2,2),(0,2),(0,0) sums to 8, area 4; abs ignores winding order.
			temp += (polygon.get(i).x * polygon.get(i+1).y - polygon.get(i+1).x * polygon.get(i).y);
		}
		
		return (float) Math.abs(temp * 0.5);
	}

	/**
	 * 폴리곤의 무게중심을 구한다
	 * @param polygon
	 * @return
	 */
	public static Plot getGravityCenter(ArrayList<Plot> polygon) { 
        // Mean of the vertices, skipping the repeated last point, with integer division; not the
        // area centroid. A one-point list divides by zero.
        int sumX = 0, sumY = 0; 

        for (int i=0; i<polygon.size()-1; i++) { 
            sumX = sumX + polygon.get(i).x; 
            sumY = sumY + polygon.get(i).y; 
        } 

        return new Plot(sumX/(polygon.size()-1), sumY/(polygon.size()-1)); 
	}
	
	/**
	 * 축을 기준으로 임의의각도로 회전
	 * @param angle
	 * @param axis
	 * @param pt
	 * @return
	 */
	public static Plot rotate(int angle, Plot axis, Plot pt) {  
		Plot point = new Plot(pt.x - axis.x, pt.y - axis.y);
		Plot result = new Plot(0, 0);
	
		double rad = Math.toRadians(angle);

		// Coordinates are truncated toward zero: 45 degrees of (10,0) about (0,0) gives (7,7).
		result.x = (int)(point.x * Math.cos(rad) - point.y * Math.sin(rad));
		result.y = (int)(point.x * Math.sin(rad) + point.y * Math.cos(rad));
	
		result.x += axis.x;
		result.y += axis.y;
	
		return result;
	}

	/**
	 * 축을 기준으로 직각으로 회전
	 * @param angle
	 * @param axis
	 * @param pt
	 * @return
	 */
	public static Plot rotate90(int angle, Plot axis, Plot pt) {  
		Plot point = new Plot(pt.x - axis.x, pt.y - axis.y);
		Plot result = new Plot(0, 0);
	
		// Only the sign of angle matters: zero or positive maps offset (x,y) to (-y,x), negative
		// to (y,-x).
		result.x = (angle >= 0) ? -point.y : point.y;
		result.y = (angle < 0) ? -point.x : point.x;	
	
		result.x += axis.x;
		result.y += axis.y;
	
		return result;
	}

	/**
	 * 두 점사의 각도를 구함
	 * @param plot1
	 * @param plot2
	 * @return
	 */
	public static float getDegrees(Plot plot1, Plot plot2)
	{
		return getDegrees(plot1.x, plot1.y, plot2.x, plot2.y);
	}

	/**
	 * 두 점사의 각도를 구함
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @return
	 */
	public static float getDegrees(float x1, float y1, float x2, float y2)
	{
		float degrees = 0;
	
		try {
			degrees = (float) Math.atan2((y2 - y1), (x2 - x1));
			degrees = (Float.isNaN(degrees)) ? 90 : (float) Math.toDegrees(degrees);
		} catch(Exception e) {}

		return degrees;
	}

	/**
	 * 안드로이드 앱 설치 확인
	 * @param context
	 * @param url 안드로이드 앱 패키지 명
	 * @return
	 */
	public static boolean getAppInstall(Context context, String url) {
		boolean installed = false;
		
		try {
			context.getPackageManager().getApplicationInfo(url, 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		
		return installed;
	}
}
