/*
 * Callback an editor implements to end editing of its selected sticker.
 */
package prinevex.certificatemaker;

/**
 * Takes the editor's current sticker out of edit mode.
 */
public interface EditListener {
    void onHideEdit();
}
