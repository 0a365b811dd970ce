package com.zenmeren.genericviewflow;

/**
 * Indicador de la página actual de un ViewFlow.
 */
public interface FlowIndicator {

	/**
	 * El ViewFlow al que pertenece el indicador
	 */
	void setViewFlow(ViewFlow viewFlow);

	/**
	 * El ViewFlow se ha desplazado (en píxeles)
	 */
	void onScrolled(int h, int v, int oldh, int oldv);

	/**
	 * El ViewFlow ha pasado a otra página
	 */
	void onSwitched(int position);
}
