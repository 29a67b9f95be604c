/*
 * Keeps per-session tallies of credits, jettons, restarts and consumed boosts, and draws random
 * prize boosts from a caller-supplied list. Each draw is summed into a map keyed by the boost's
 * num, so getPrizeBoostsForSession yields one entry per boost kind. genPrizeBoost needs
 * setPossiblePrizeBoosts with a non-empty list first. After dispose the list, map and Random are
 * gone.
 */
package com.jaltatec.grandparkauto.gamescreen.utils;

import com.jaltatec.grandparkauto.utils.PrizeItemData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Class for logging data of session.
 * 
 *
 */
public class SessionLogger
{
	private int credits;
	private int jettons;
	private ArrayList<PrizeItemData> possiblePrizeBoosts;
	private int restarts;
	private int consumedBoosts;
	private HashMap<Integer, PrizeItemData> prizeBoosts;
	private Random rand;
	
	public SessionLogger()
	{
		restarts = 0;
		consumedBoosts = 0;
		prizeBoosts = new HashMap<Integer, PrizeItemData>();
		rand = new Random();
	}
	
	public int getCredits()
	{
		return credits;
	}

	public void setCredits(int credits)
	{
		this.credits = credits;
	}
	
	
	public int getJettons()
	{
		return jettons;
	}

	public void setJettons(int jettons)
	{
		this.jettons = jettons;
	}

	public void setPossiblePrizeBoosts(ArrayList<PrizeItemData> possiblePrizeBoosts)
	{
		this.possiblePrizeBoosts = possiblePrizeBoosts;
	}
	
	/**
	 * Picks a list entry and sets its count to 1..getMaxRandomCnt, so that value must be positive.
	 * The returned object is the list entry itself and is overwritten on each draw, so the map
	 * keeps its own copy. Example: drawing num 3 with count 2 and then with count 4 leaves the map
	 * entry at 6.
	 */
	public PrizeItemData genPrizeBoost()
	{	
		PrizeItemData dt = possiblePrizeBoosts.get(rand.nextInt(possiblePrizeBoosts.size()));
		dt.setCnt(rand.nextInt(dt.getMaxRandomCnt()) + 1);
		
		if (prizeBoosts.containsKey(dt.getNum()))
		{
			PrizeItemData putDt = prizeBoosts.get(dt.getNum());
			putDt.setCnt(putDt.getCnt() + dt.getCnt());
			prizeBoosts.put(dt.getNum(), putDt);
		}
		else
		{
			PrizeItemData putDt = new PrizeItemData();
			putDt.setId(dt.getId());
			putDt.setNum(dt.getNum());
			putDt.setType(dt.getType());
			putDt.setMaxRandomCnt(dt.getMaxRandomCnt());
			putDt.setCnt(dt.getCnt());
			prizeBoosts.put(putDt.getNum(), putDt);
		}
		
		return dt;
	}
	
	public ArrayList<PrizeItemData> getPrizeBoostsForSession()
	{
		ArrayList<PrizeItemData> boosts = new ArrayList<PrizeItemData>();
		
		for (Map.Entry<Integer, PrizeItemData> entry : prizeBoosts.entrySet())
		{			
			boosts.add(entry.getValue());
		}
		
		return boosts;
	}
	
	
	public int getRestarts()
	{
		return restarts;
	}

	public void addRestart()
	{
		++restarts;
	}
	
	
	public int getConsumedBoosts()
	{
		return consumedBoosts;
	}
	
	public void addConsumedBoosts(int consumedBoosts)
	{
		this.consumedBoosts += consumedBoosts;
	}
	
	
	public void dispose()
	{
		if (possiblePrizeBoosts != null)
		{
			possiblePrizeBoosts.clear();
			possiblePrizeBoosts = null;
		}
		
		if (prizeBoosts != null)
		{
			prizeBoosts.clear();
			prizeBoosts = null;
		}
		
		rand = null;
	}
	
	public Random getRand()
	{
		return rand;
	}
}
