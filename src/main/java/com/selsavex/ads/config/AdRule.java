/*
 * Holds one parsed rule. Each trailing comment names the JSON key that fills the field.
 */
package com.selsavex.ads.config;

import java.util.List;

public class AdRule {
    public List<String> keywords; // couEas
    public int chance;           // tri
    public int priority;          // tra
    public int type;             // staAbo
    public List<String> adIds;   // butIfz
}
