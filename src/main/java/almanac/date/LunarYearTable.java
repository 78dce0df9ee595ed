/*
 * Holds the month table that LunarCalculator fills for one lunar year. The solar-term days go in
 * accumulator.coefficients, new-moon days in weights, month lengths in counts and month names in
 * values.
 */
package almanac.date;

public final class LunarYearTable {

	public static String houJiuTag, month12Name, qiNames, suoTag;

	/**
	 * Index of the leap month, or 0 when the year has no leap month.
	 */
	public byte mode = 0x00;
	
	public Accumulator accumulator;
	
	/**
	 * Fifteen new-moon days, which bound 14 months.
	 */
	public double[] weights = new double[15];
	public int[] counts = new int[14];
	public Object[] values = new Object[14];
	
	public LunarYearTable(){
		this.accumulator = new Accumulator();
	}
	
}
