/*
 * Sorts LoanConfigFee objects by ascending period; an argument of any other type fails the cast
 * with ClassCastException.
 */
package com.wellalia.wowojin.utils;

import com.wellalia.wowojin.model.loan.LoanConfigFee;

import java.util.Comparator;

public class ComparatorLoanConfig implements Comparator{

	@Override
	public int compare(Object lhs, Object rhs) {
		LoanConfigFee config0 = (LoanConfigFee)lhs;
		LoanConfigFee config1 = (LoanConfigFee)rhs;
		return config0.getPeriod().compareTo(config1.getPeriod());
	}
}
