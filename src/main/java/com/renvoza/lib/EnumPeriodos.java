package com.renvoza.lib;

/**
 * The declared order runs from shortest to longest period, so code that compares ordinals relies
 * on this order.
 */
enum EnumPeriodos {Horario, Diario, Mensual, Anual}; //Ordenado por período ascendente
