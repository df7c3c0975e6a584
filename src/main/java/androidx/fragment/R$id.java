/*
 * Holds three non-final static integer identifiers that other code reads by field name.
 */
package androidx.fragment;

public final class R$id {
    public static int visible_removing_fragment_view_tag = 0x7f090241;
    public static int fragment_container_view_tag = 0x7f0900ee;
    public static int special_effects_controller_view_tag = 0x7f0901d1;
}
