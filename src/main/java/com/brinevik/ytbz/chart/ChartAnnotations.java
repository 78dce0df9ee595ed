/*
 * Sorts chart notes into per-pillar lists by the first character of their title, and keeps extra
 * notes in a list of their own. Both add methods build a ChartNote from a BaseRule's starCode and
 * starName plus the caller's strings. The lists are public raw lists that only grow.
 */
package com.brinevik.ytbz.chart;

import app.fortune.pillar.BaseRule;

import java.util.ArrayList;
import java.util.List;

public class ChartAnnotations {
	public List yearNotes = new ArrayList();
	public List monthNotes = new ArrayList();
	public List dayNotes = new ArrayList();
	public List hourNotes = new ArrayList();
	public List fetalNotes = new ArrayList();
	public List lifeNotes = new ArrayList();
	
	public List otherNotes = new ArrayList();
	public List extraNotes = new ArrayList();

	public void addPillarNote(int index, BaseRule baziStar, String category,
			String title, String label, String text) {
		// The default of 6 sends a null title, or one starting with any character not tested
		// below, to otherNotes; a title starting with 日, for example, gives 2 and goes to
		// dayNotes.
		int pn = 6;
		if (title != null) {
			if (title.startsWith("年")){
				pn = 0;
			}
			else if (title.startsWith("月")){
				pn = 1;
			}
			else if (title.startsWith("日")){
				pn = 2;
			}
			else if (title.startsWith("时")){
				pn = 3;
			}
			else if (title.startsWith("胎")){
				pn = 4;
			}
			else if (title.startsWith("命")){
				pn = 5;
			}
		}
		
		// baziStar is read unconditionally below for starCode, so it must not be null even when a
		// label is supplied.
		if (label == null) {
			label = baziStar.starName;
		}
		ChartNote ad = new ChartNote();
		ad.palaceIndex = baziStar.starCode;
		ad.label = label;
		ad.category = category;
		ad.title = title;
		ad.detail = text;
		
		switch (pn) {
		case 0:
			yearNotes.add(ad);
			break;
		case 1:
			monthNotes.add(ad);
			break;
		case 2:
			dayNotes.add(ad);
			break;
		case 3:
			hourNotes.add(ad);
			break;
		case 4:
			fetalNotes.add(ad);
			break;
		case 5:
			lifeNotes.add(ad);
			break;
		default:
			otherNotes.add(ad);
			break;
		}
	}

	/**
	 * Builds the note exactly as addPillarNote does but skips the title routing, so every note
	 * lands in extraNotes.
	 */
	public void addExtraNote(BaseRule baziStar, String category, String title,
			String label, String text) {
		if (label == null) {
			label = baziStar.starName;
		}
		ChartNote ad = new ChartNote();
		ad.palaceIndex = baziStar.starCode;
		ad.label = label;
		ad.category = category;
		ad.title = title;
		ad.detail = text;
		extraNotes.add(ad);
	}

}
