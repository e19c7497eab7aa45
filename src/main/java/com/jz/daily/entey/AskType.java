package com.jz.daily.entey;

/**
 * 问政类型
 *
 */
public class AskType extends AskSort{
	
	/**
	 *  问政类型
	 */
	private static final long serialVersionUID = 2658753197745518429L;
}
