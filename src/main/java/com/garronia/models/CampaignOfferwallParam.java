package com.garronia.models;

/**
 * Held by the offers screen for the offer-wall campaign request; it carries nothing yet.
 */
public class CampaignOfferwallParam {
}
