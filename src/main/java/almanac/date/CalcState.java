package almanac.date;

public final class CalcState {

	public byte mode = 0x00;
	
	public Accumulator accumulator;
	
	public double[] weights = new double[15];
	public int[] counts = new int[14];
	public Object[] values = new Object[14];
	
	public CalcState(){
		this.accumulator = new Accumulator();
	}
	
}
