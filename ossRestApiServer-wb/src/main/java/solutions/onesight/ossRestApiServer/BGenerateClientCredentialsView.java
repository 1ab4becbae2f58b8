/*
 * A workbench view for an OAuth client credentials component that shows the owning application's
 * name, the client id and the client secret in read-only fields, with buttons to generate
 * credentials or reset the secret. doLoadValue keeps the credentials component and its parent
 * application on the first load only, then fills the fields through getClientsCredentialDetails.
 * Both button commands decide what to do from the text now shown in the name and id fields, so the
 * message written into the name field also marks the "no name" state. A new secret appears only in
 * the editor pane, and deactivated overwrites it before saving, so it can be seen only while the
 * view stays open.
 */
package solutions.onesight.ossRestApiServer;

import javax.baja.gx.BFont;
import javax.baja.nre.annotations.AgentOn;
import javax.baja.nre.annotations.NiagaraType;
import javax.baja.sys.BObject;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.ui.BButton;
import javax.baja.ui.BDialog;
import javax.baja.ui.BLabel;
import javax.baja.ui.BTextField;
import javax.baja.ui.BWidget;
import javax.baja.ui.Command;
import javax.baja.ui.CommandArtifact;
import javax.baja.ui.enums.BHalign;
import javax.baja.ui.enums.BValign;
import javax.baja.ui.pane.BEdgePane;
import javax.baja.ui.pane.BGridPane;
import javax.baja.ui.pane.BTextEditorPane;
import javax.baja.ui.text.BTextEditor;
import javax.baja.util.Lexicon;
import javax.baja.workbench.view.BWbComponentView;

/**
 * The agent annotation offers this view on OssApiClientCredentials components.
 */
@NiagaraType(agent = @AgentOn(
        types = {
                "ossRestApiServer:OssApiClientCredentials"
        }
))
public class BGenerateClientCredentialsView extends BWbComponentView
{
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BGenerateClientCredentialsView.class);

    private BTextEditorPane clientSecret;
    private BTextField clientId;
    private BTextField appName;

    // Assigned by the first successful doLoadValue; the generate command reads the new client id
    // back from it.
    private BOssApiClientCredentials credentials;
    // Parent of credentials; both commands call it to generate the credentials, change the secret
    // and update the grant.
    private BOssApiClientApplication application;
    private BOssRestApiService service;

    public BGenerateClientCredentialsView()
    {
        BGridPane mainGrid = new BGridPane(2);
        mainGrid.setValign(BValign.top);
        mainGrid.setHalign(BHalign.left);
        mainGrid.setRowGap(3);
        BLabel appNameLabel = new BLabel("OAuth Client Application Name: ");
        BLabel clientIdLabel = new BLabel("OAuth Client Id: ");
        BLabel clientSecretLabel = new BLabel("OAuth Client Secret: ");
        BLabel title = new BLabel("Generate Client Credentials");
        BFont font = BFont.make(BFont.DEFAULT.getName(),18,4);
        title.setFont(font);
        // The name and id fields are read-only but allow copying, so the user can copy the id out;
        // the placeholder text stays until a load replaces it.
        appName = new BTextField(" Application Name goes here",80);
        appName.setAllowCopying(true);
        appName.setEditable(false);
        clientId = new BTextField(" Client ID goes here",80);
        clientId.setAllowCopying(true);
        clientId.setEditable(false);
        clientSecret = new BTextEditorPane();
        clientSecret.setVisibleColumns(80);
        clientSecret.setVisibleRows(10);
        ((BTextEditor) clientSecret.getContent()).setEditable(false);
        clientSecret.setText("null");
        mainGrid.add("title", title);
        mainGrid.add("spacer", new BLabel(" "));
        mainGrid.add("appNameLabel", appNameLabel);
        mainGrid.add("appNAme", appName);
        mainGrid.add("clientIdLabel", clientIdLabel);
        mainGrid.add("clientId", clientId);
        mainGrid.add("clientSecretLabel", clientSecretLabel);
        mainGrid.add("editor", clientSecret);
        BGridPane buttonsGrid = new BGridPane(3);
        Command GenerateClientCredentialsCmd = new GenerateClientCredentialsBtnCmd(this);
        Command ResetCredentialsCmd = new ResetSecretBtnCmd(this);
        BButton GenerateClientCredentialsBtn = new BButton(GenerateClientCredentialsCmd, true, false );
        GenerateClientCredentialsBtn.setText("Generate Credentials");
        buttonsGrid.add("generateClientCredentials", GenerateClientCredentialsBtn);
        BButton ResetSecretBtn = new BButton(ResetCredentialsCmd, true, false);
        ResetSecretBtn.setText("Reset Client Secret");
        buttonsGrid.add("resetSecret", ResetSecretBtn);
        // The buttons run along the bottom edge and the label/field grid sits on the left.
        BEdgePane rootPane = new BEdgePane();
        rootPane.setBottom(buttonsGrid);
        rootPane.setLeft(mainGrid);
        setContent(rootPane);
    }

    // With a credentials object whose isNull() is false, the name comes from its parent
    // application and the id from the object itself. The secret is replaced by a notice. If the
    // credentials or the parent is null, the dereference throws and the catch writes fallback
    // texts instead.
    public void getClientsCredentialDetails(BOssApiClientCredentials credentials)
    {
        try
        {
            if(!credentials.isNull())
            {
                BOssApiClientApplication application = (BOssApiClientApplication) credentials.getParent();
                appName.setText(application.getApplicationName());
                clientId.setText(credentials.getClientId());
                clientSecret.setText("Client secret can only be viewed when it is first generated");
            }
            // The placeholder text is not empty, so this matches only when the loaded
            // application's name is empty. The message written here is what both commands compare
            // against.
            if(appName.getText().isEmpty())
            {
                appName.setText("You must give the application a name before credentials can be generated");
                clientSecret.setText("");
            }
        }
        catch(NullPointerException credException)
        {
            clientId.setText(" Client ID is null");
            clientSecret.setText("Client secret is null");
            credException.printStackTrace();
        }
    }

    // Runs only once per view instance, so later value refreshes do not overwrite the fields or a
    // secret on screen. A value that is not a credentials component fails the cast, and the
    // exception is printed.
    protected void doLoadValue(BObject value, Context cx) throws Exception
    {
        if(!firstTime)
            return;
        try
        {
            credentials = (BOssApiClientCredentials)value;
            application = (BOssApiClientApplication) credentials.getParent();
            // This is cleared only after both casts succeed, so a failed load lets the next
            // doLoadValue try again.
            firstTime = false;
            getClientsCredentialDetails(credentials);
        }
        catch (Exception loadException)
        {
            loadException.printStackTrace();
        }
    }

    @Override
    public void deactivated()
    {
        // Leaving the view replaces any secret on screen with a notice before the value is saved,
        // then the base class is deactivated last.
        clientSecret.setText("Client secret can only be viewed once");
        try
        {
            saveValue();
        }
        catch(Exception disableException)
        {
            disableException.printStackTrace();
        }
        super.deactivated();
    }

    // The secret can be reset whenever the name field holds a real name; the client id field is
    // not checked here.
    public class ResetSecretBtnCmd extends Command
    {
        /**
         * The command's display properties come from the module lexicon under this key.
         */
        ResetSecretBtnCmd(BWidget owner) {super(owner, lex, "ossRestApiServer.cmd.ResetCredentials");}
        public CommandArtifact doInvoke()
        {
            // A case-insensitive match against the exact text written by
            // getClientsCredentialDetails; if that message changes, this string must change with
            // it.
            if(appName.getText().equalsIgnoreCase("You must give the application a name before credentials can be generated"))
            {
                String message = "Credentials have not been generated. ";
                BDialog.open(getOwner(), "Generate Client Credentials", message, BDialog.OK, BDialog.INFO_ICON);
            }

            else if(appName.getText().isEmpty())
            {
                String message = "Credentials have not been generated. ";
                BDialog.open(getOwner(), "Generate Client Credentials", message, BDialog.OK, BDialog.INFO_ICON);
            }
            else
            {
                String message = "WARNING! Resetting the client credentials will cause any third party client application which is using them to lose communications. " +
                        "This cannot be undone - Are you sure you wish to reset the credentials ?";
                int result = BDialog.open(getOwner(), "Are you sure",  message, BDialog.YES | BDialog.NO, BDialog.WARNING_ICON);
                // Any answer other than YES leaves the secret unchanged.
                if(result == BDialog.NO)
                    return null;
                if(result == BDialog.YES)
                {
                    // The application returns the new secret, which is shown once in the pane
                    // before the grant is updated.
                    String secret = application.changeClientSecret();
                    clientSecret.setText(secret);
                    application.grantUpdate();
                }
            }
            return null;
        }
    }

    // This command has three outcomes: with no name, it only shows a notice; with an empty id
    // field, it generates credentials; otherwise it reports that the credentials already exist.
    public class GenerateClientCredentialsBtnCmd extends Command
    {
        GenerateClientCredentialsBtnCmd(BWidget owner) {super(owner, lex, "ossRestApiServer.cmd.generateClientCredentialsButton");}
        public CommandArtifact doInvoke()
        {
            if(appName.getText().equalsIgnoreCase("You must give the application a name before credentials can be generated") || appName.getText().isEmpty())
            {
                String message = "Application must have a name before credentials can be generated";
                BDialog.open(getOwner(), "Generate Client Credentials", message, BDialog.OK, BDialog.INFO_ICON);
            }
            else if(clientId.getText().isEmpty())
            {
                String message = "WARNING: Please copy the client secret immediately after generation - Once you navigate away from this page the client secret will no longer be viewable. " +
                                 "\n \n You should now send the client credentials (ID and secret) to the application owner in a secure manner.";
                // The warning is OK-only and appears before generation, so the user cannot cancel
                // from it.
                BDialog.open(getOwner(), "Generate Client Credentials", message, BDialog.OK, BDialog.WARNING_ICON);
                // The credentials must be generated before the id is read back from the
                // credentials component. After that the secret is set and the authorization grant
                // is generated, in that order.
                application.generateClientCredentials();
                clientId.setText(credentials.getClientId());
                String secret = application.changeClientSecret();
                clientSecret.setText(secret);
                application.doGenerateAuthorizationGrant();
            }
            else
            {
                String message = "Client credentials already exist";
                BDialog.open(getOwner(), "Generate Client Credentials", message, BDialog.OK, BDialog.INFO_ICON);
            }
            return null;
        }
    }

    // Stays true until the first load whose casts succeed.
    private boolean firstTime = true;
    // Shared module lexicon used by both commands.
    private static final Lexicon lex = Lexicon.make("ossRestApiServer");
}
