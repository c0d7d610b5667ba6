/**
 * Stores a login and password; verificar returns true only when both given strings equal them.
 */
public class Vendedor{
  String login;
  String password;
  
  public Vendedor(String l, String p){
    login = l;
    password = p;
  }
  
  public boolean verificar(String l, String p){
    System.out.println(login);
        if((login.equals(l)) && (password.equals(p)))
          return true;
          else
          return false;
  }
}
