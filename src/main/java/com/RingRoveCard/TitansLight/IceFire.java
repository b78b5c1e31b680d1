package com.RingRoveCard.TitansLight;

public class IceFire {
	/** 8 while the Norratia view is shown, 9 once it is gone. */
	public static int status;
}
