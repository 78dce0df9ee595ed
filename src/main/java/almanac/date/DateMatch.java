/*
 * Pairs a zero-based array position with the DateFields entry stored there.
 */
package almanac.date;

public class DateMatch{
	
	public int index;
	public DateFields record; 
	
	public DateMatch( int aIndex, DateFields aRecord){
		index = aIndex;
		record = aRecord;
	}
	
}
