package weave.model.api.calls;

public interface Calls {

  interface Invocable {

    String getPath();

  }

}
