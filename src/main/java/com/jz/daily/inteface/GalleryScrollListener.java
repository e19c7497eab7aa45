/*
 * Callbacks a gallery invokes on listen, comment and news scroll transitions.
 */
package com.jz.daily.inteface;

public interface GalleryScrollListener {
	public void listenInRight();
	public void listenOutLeft();
	public void commentInRight();
	public void commentOutLeft();
	public void newsInRight();
}
