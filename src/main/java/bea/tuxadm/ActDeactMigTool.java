package bea.tuxadm;

/**
 * What the Activate, Deactivate and Migrate tool windows have in common:
 * each talks to the gateway on a link of its own for the connected domain.
 */
public interface ActDeactMigTool {
    /**
     * Which tool this is, such as "Activate"; commands and help topics are built from it.
     */
    public String getToolType();
    public AdminContext getContext();
    public AppletSocketManager getSock();
    public DomainId getDomainId();
}
