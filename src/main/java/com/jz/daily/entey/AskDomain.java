/*
 * Adds nothing to AskSort except its own serialization version id.
 */
package com.jz.daily.entey;

public class AskDomain extends AskSort {

	private static final long serialVersionUID = 6403241546989282687L;
}
