package app.ui.list;

/**
 * Type of ProgrammeInfoFragment's listController field; nothing in the app calls a member of it.
 */
public class ListController {
}
