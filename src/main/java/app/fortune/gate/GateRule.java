package app.fortune.gate;

import app.fortune.pillar.BaseRule;

/**
 * Shared base for the gate rules: it sets category 1 and childGate true after BaseRule's defaults,
 * and returns starName directly.
 */
public abstract class GateRule extends BaseRule {
	@Override
	public void initFields() {
		super.initFields();

		category = 1;
		childGate = true;
	}

	@Override
	public String getStarName() {
		return starName;
	}
}
