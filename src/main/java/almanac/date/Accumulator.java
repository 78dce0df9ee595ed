/*
 * Mutable holder for a running sum, a sum of squares and 25 coefficients.
 */
package almanac.date;

public final class Accumulator{
	
	public double sum;
	public double sumSquares;
	
	public double[] coefficients = new double[25];
	
	public Accumulator(){
		
	}
}
