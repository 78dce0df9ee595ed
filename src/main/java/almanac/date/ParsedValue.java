/*
 * Plain mutable holder for start and end positions, a validity flag, text and a double amount.
 */
package almanac.date;

public class ParsedValue{
	
	public int end;
	public int start;
	public boolean valid;
	public String text;
	public double amount;
	
}
