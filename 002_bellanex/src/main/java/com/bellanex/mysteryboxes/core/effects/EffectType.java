/*
 * Pairs each opening effect kind with the EffectData class that implements it; each constant fixes
 * its class when the enum loads, and getExecutor hands it back.
 */
package com.bellanex.mysteryboxes.core.effects;

import com.bellanex.mysteryboxes.core.effects.executors.ConfettiEffect;
import com.bellanex.mysteryboxes.core.effects.executors.FireworkShowEffect;
import com.bellanex.mysteryboxes.core.effects.executors.SpiralPopperEffect;
import com.bellanex.mysteryboxes.data.effects.EffectData;

public enum EffectType
{

	CONFETTI(ConfettiEffect.class),
	
	SPIRAl_POPPER(SpiralPopperEffect.class),
	
	FIREWORK_SHOW(FireworkShowEffect.class);
	
	
	/**
	 * Implementation class for this constant, set once in the constructor and never reassigned.
	 */
	private Class<? extends EffectData> executor;
	
	
	
	private EffectType(Class<? extends EffectData> executor)
	{
		this.executor = executor;
	}
	
	public Class<? extends EffectData> getExecutor()
	{
		return executor;
	}
	
}
